/*
 * Runs the find-password screen inside the login dialog. initView binds the back title, the phone,
 * code and password fields and the reset button, registers this object as their listener, then
 * calls restoreState. Tapping the code field validates the phone and asks FindPwdPresent for a
 * code. The reset button validates all three fields, then submits them. The presenter answers
 * through onPresentSuccess and onPresentError, keyed by REQUIRE_CODE or FIND_PWD. Field text,
 * error keys and focus live in three State objects, and the countdown lives in current; both stay
 * on this instance when the user leaves and re-enters.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.FindPwdPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <p>描述：找回密码布局处理类</p>
 * <p> 功能：1.控制找回密码布局的UI展示</p>
 * 		 <p>		2.找回密码业务交互处理</p>
 * 		 <p>		3.约束UI交互动作</p>
 */
public class MrFindPwdLayout extends MrBaseLayout implements
		MrTitleView.OnBackListener, MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener{
			
	// 1.使用到的控件
		private int mLayoutId;
		/**
		 * View ids are cached and only resolved by name while they are 0.
		 */
		private int mTitleBackId;
		private int mPhoneId;
		private int mCodeId;
		private int mPwdId;
		private int mResetPwdId;
		private MrTitleView mBackMrTitleView;
		private MrEditTextView mPhoneR2EtView;
		private MrEditTextView mCodeR2EtView;
		private MrEditPasswordView mPwdR2EtView;
		private Button mResetPwdBtn;
		private MrLoginDialog mR2Dialog;
		/**
		 * The State objects are created lazily by restoreState, which initView calls. Focus and
		 * error handlers that touch them therefore depend on initView having run first.
		 */
		private MrEditTextView.State mPhoneState;
		private MrEditPasswordView.State mPwdState;
		private MrEditTextView.State mCodeState;
		// 倒计时剩余秒数
		private int current;
		// 倒计时起始秒数
		private int start = 30;
		/**
		 * Set by saveState and cleared by initView. While it is true, a field losing focus skips
		 * validation, so leaving the screen does not write error keys into the saved state.
		 */
		private boolean isSaving;
		/**
		 * The handler is bound to the main looper, so countdown ticks fired on the Timer thread
		 * touch the views on the UI thread.
		 */
		private Handler mHandler = new Handler(Looper.getMainLooper());
		private FindPwdPresent mMrFindPwdPresent;
		
		/**
		 * These request types are stored in currentTask and compared with requestType in
		 * onPresentSuccess.
		 */
		public static final int REQUIRE_CODE = 11;
		public static final int FIND_PWD = 12;
		private int currentTask;

		public MrFindPwdLayout(MrLoginDialog r2Dialog, Activity act) {
			super(act);
			this.mR2Dialog = r2Dialog;
		}

		@Override
		protected void onLoadingDialogCancel() {
			// Cancels whichever request was started last. If none has been started, currentTask is
			// still 0.
			mMrFindPwdPresent.cancelTask(currentTask);

		}

		@Override
		protected void initPresenter() {
			// One presenter is created per layout and re-attached on each call, while onBack
			// detaches it.
			if (mMrFindPwdPresent == null) {
				mMrFindPwdPresent = new FindPwdPresent(mCtx);
			}
			mMrFindPwdPresent.attachView(MrFindPwdLayout.this);

		}

		@Override
		protected void initView() {
			OneLogger.d("OneSdk", "findpwdLayout begin", "safe");
			// Re-entering the screen turns focus-loss validation back on.
			isSaving = false;
			if (mLayoutId == 0) {
				OneLogger.d("OneSdk", "findpwdLayout called", "safe");
				mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,
						"mr_find_pwd");
			}
			mR2Dialog.setContentView(mLayoutId);

			if (mTitleBackId == 0) {
				mTitleBackId = ResourceUtil.getIdIdentifier(mCtx,
						"r2_pwd_title_back_img");
			}
			if (mPhoneId == 0) {
				mPhoneId = ResourceUtil.getIdIdentifier(mCtx,
						"r2_pwd_phone_et");
			}
			if (mCodeId == 0) {
				mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_code_et");
			}
			if (mPwdId == 0) {
				mPwdId = ResourceUtil.getIdIdentifier(mCtx,
						"r2_pwd_resetpwd_et");
			}
			if (mResetPwdId == 0) {
				mResetPwdId = ResourceUtil.getIdIdentifier(mCtx,
						"r2_pwd_reset_btn");
			}
			// 标题的返回按钮布局
			mBackMrTitleView = (MrTitleView) mR2Dialog.findViewById(mTitleBackId);
			// 找回密码的手机号码编辑框初始化
			mPhoneR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPhoneId);
			// 找回密码的验证码编辑框初始化
			mCodeR2EtView = (MrEditTextView) mR2Dialog.findViewById(mCodeId);
			// 找回密码的密码编辑框初始化
			mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);
			// 找回密码的按钮
			mResetPwdBtn = (Button) mR2Dialog.findViewById(mResetPwdId);
			mBackMrTitleView.setOnBackListener(MrFindPwdLayout.this);
			mCodeR2EtView.setOnEtClickListener(MrFindPwdLayout.this);
			mResetPwdBtn.setOnClickListener(MrFindPwdLayout.this);
			mPhoneR2EtView.setOnEtFocusChangeListener(MrFindPwdLayout.this);
			mCodeR2EtView.setOnEtFocusChangeListener(MrFindPwdLayout.this);
			mPwdR2EtView.setOnEtFocusChangeListener(MrFindPwdLayout.this);
			
			restoreState();

		}

		/**
		 * <p> 功能描述：控件的点击事件.</p>
		 */
		@Override
		public void onClick(View v) {
			// The button is matched by reference, not by id.
			if (mResetPwdBtn == v) {
				findPwd();
			}
		}

		/**
		 * <p> 功能描述：验证码点击控件监听</p>
		 */
		@Override
		public void onEtClick(View et) {
			if (mCodeR2EtView == et) {
				requireCode();
			}
		}

		/**
		 * <p> 功能描述：编辑框焦点变化监听</p>
		 */
		@Override
		public void onEtFocusChange(View et, boolean hasFocus) {
			// Gaining focus marks that field's state as focused and clears the other two.
			// restoreState can then show focus on the field last entered.
			if (mPhoneR2EtView == et) {
				if (hasFocus) {
					// 获得焦点
					mPhoneState.setHasFocus(true);
					mPwdState.setHasFocus(false);
					mCodeState.setHasFocus(false);
				} else {
					// 失去焦点
					if (isSaving) {
						return;
					}
					// 校验电话号码格式
					mPhoneState.setHasFocus(false);
					// The check writes an error key into the state and redisplays the field, so
					// the error appears as soon as the user leaves it.
					checkPhone();
				}
			} else if (mPwdR2EtView == et) {
				if (hasFocus) {
					// 密码编辑框获得焦点
					mPhoneState.setHasFocus(false);
					mPwdState.setHasFocus(true);
					mCodeState.setHasFocus(false);
				} else {
					// 密码编辑框失去焦点，保存状态时不校验
					if (isSaving) {
						return;
					}
					mPwdState.setHasFocus(false);
					checkPwd();
				}
			} else if (mCodeR2EtView == et) {
				if (hasFocus) {
					// 验证码编辑框获得焦点
					mPhoneState.setHasFocus(false);
					mPwdState.setHasFocus(false);
					mCodeState.setHasFocus(true);
				} else {
					// 验证码编辑框失去焦点，保存状态时不校验
					if (isSaving) {
						return;
					}
					mCodeState.setHasFocus(false);
					checkCode();
				}
			}
		}

		@Override
		public void onBack() {
			// State is saved before detaching, so restoreState can show the same input on return.
			// The empty string is passed on to displayR2Login.
			saveState();
			mMrFindPwdPresent.detachView(MrFindPwdLayout.this);
			mR2Dialog.displayR2Login("");
		}

		@Override
		public void onPresentError(int requestType, MrError error) {
			OneLogger.d("OneSdk", "find pwd error, error = " + error, "safe");
			
			// Codes 102, 114 and 121 put an error key on the phone field, 105 on the password
			// field and 1001 on the code field. Each of these also gives that field focus. -3000
			// shows a network toast, -3001 shows nothing, and any other code is toasted as "code :
			// message".
			int errCode = error.getCode();
			
			if (102 == errCode) {
				mPhoneState.setErrContent("r2_err_phone_format");
				mPhoneState.setHasFocus(true);
				mPhoneR2EtView.display(mPhoneState);
			} else if (114 == errCode) {
				mPhoneState.setErrContent("r2_err_phone_no_exist");
				mPhoneState.setHasFocus(true);
				mPhoneR2EtView.display(mPhoneState);
			} else if (121 == errCode) {
				mPhoneState.setErrContent("r2_err_code_send_multi");
				mPhoneState.setHasFocus(true);
				mPhoneR2EtView.display(mPhoneState);
			} else if (105 == errCode) {
				mPwdState.setErrContent("r2_err_password_format");
				mPwdState.setHasFocus(true);
				mPwdR2EtView.display(mPwdState);
			} else if (1001 == errCode) {
				mCodeState.setErrContent("r2_err_code");
				mCodeState.setHasFocus(true);
				mCodeR2EtView.display(mCodeState);
			} else if (-3000 == errCode) {
				OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
			} else if (-3001 == errCode) {
				return;
			} else {
				OSToastUtils.show(mCtx, error.getCode() + " : " + error.getMsg());
			}
		}

		@Override
		public void onPresentSuccess(int requestType, ResponseData result) {
			// 验证码发送完成回调
			OneLogger.d("OneSdk", "FIND PWD PRESENT SUCCESS", "safe");
			
			// After a code is sent, the code field state is marked focused and the resend
			// countdown starts.
			if (REQUIRE_CODE == requestType) {
				OneLogger.d("OneSdk", "require code success", "safe");
				mCodeState.setHasFocus(true);
				startCountDownTask();
			} else if (FIND_PWD == requestType) {
				OneLogger.d("OneSdk", "find pwd success", "safe");
				OSToastUtils.show(mCtx, "成功找回密码");
				// On success the login screen is shown, with the trimmed phone number passed to
				// it.
				mR2Dialog.displayR2Login(mPhoneR2EtView.getInputText().trim());
			}
		}
		
		/**
		 * <p> 功能描述：找回密码</p>
		 *
		 */
		private void findPwd() {
			OneLogger.d("OneSdk", "findPwd() is called", "safe");
			// All three checks run before the combined test, so every invalid field shows its
			// error at once instead of only the first.
			boolean phoneResult = checkPhone();
			boolean codeResult = checkCode();
			boolean pwdResult = checkPwd();

			if (!phoneResult || !codeResult || !pwdResult) {
				return;
			}
			OneLogger.d("OneSdk", "begin to find pwd", "safe");
			currentTask = FIND_PWD;
			// Phone and code are trimmed, but the password is sent exactly as typed.
			String phoneNum = mPhoneR2EtView.getInputText().trim();
			String code = mCodeR2EtView.getInputText().trim();
			String pwd = mPwdR2EtView.getInputText();
			mMrFindPwdPresent.findPwd(phoneNum, code, pwd);
		}

		/**
		 * <p> 功能描述：索取验证码</p>
		 *
		 */
		private void requireCode() {
			OneLogger.d("OneSdk", "require code", "safe");
			boolean phoneResult = checkPhone();
			
			if (!phoneResult) {
				return;
			}
			OneLogger.d("OneSdk", "begin to require code", "safe");
			String phoneNum = mPhoneR2EtView.getInputText().trim();

			// currentTask is set before the request starts, so a loading-dialog cancel targets
			// this request.
			currentTask = REQUIRE_CODE;
			mMrFindPwdPresent.requireCode(phoneNum);
		}

		/**
		 * <p> 功能描述：校验手机号</p>
		 */
		private boolean checkPhone() {
			String phoneStr = mPhoneR2EtView.getInputText();
			mPhoneState.setContent(phoneStr);
			boolean isPhone = true;
			
			// Empty input and a failed pattern match get different error keys. A valid number
			// clears the key to "" so that a stale error disappears.
			if (TextUtils.isEmpty(phoneStr)) {
				mPhoneState.setErrContent("r2_err_phone_empty");
				isPhone = false;
			} else if (!RegExpUtil.matchPhonenumber(phoneStr)) {
				mPhoneState.setErrContent("r2_err_phone_format");
				isPhone = false;
			} else {
				mPhoneState.setErrContent("");
			}

			mPhoneR2EtView.display(mPhoneState);
			return isPhone;

		}
		
		/**
		 * <p> 功能描述：校验验证码</p>
		 */
		private boolean checkCode() {
			String code = mCodeR2EtView.getInputText();
			mCodeState.setContent(code);
			boolean isCode = true;
			
			// Only emptiness is checked here. A wrong code surfaces later as error 1001 in
			// onPresentError.
			if ("".equals(code)) {
				mCodeState.setErrContent("r2_err_code_empty");
				isCode = false;
			} else {
				mCodeState.setErrContent("");
			}
			mCodeR2EtView.display(mCodeState);
			return isCode;
		}
		

		/**
		 * <p> 功能描述：校验新密码</p>
		 */
		private boolean checkPwd() {
			String pwdStr = mPwdR2EtView.getInputText();
			mPwdState.setContent(pwdStr);
			boolean isPwd = true;
			// The password follows the same empty-then-format order as the phone check.
			if (TextUtils.isEmpty(pwdStr)) {
				mPwdState.setErrContent("r2_err_password_empty");
				isPwd = false;
			} else if (!RegExpUtil.matchPwd(pwdStr)) {
				mPwdState.setErrContent("r2_err_password_format");
				isPwd = false;
			} else {
				mPwdState.setErrContent("");
			}
			mPwdR2EtView.display(mPwdState);
			return isPwd;
		}

		private void startCountDownTask() {
			// Each call creates its own Timer, which cancels itself when the count reaches 0.
			final Timer mTimer = new Timer();
			TimerTask mAryTimeTask;
			current = start;
			mAryTimeTask = new TimerTask() {
				@Override
				public void run() {
					// Every tick is posted to the main thread, so current is read and decremented
					// there only. With start 30, the first tick at delay 0 shows "30s", and the
					// tick one second later shows "29s". At 29 s it shows "1s", and at 30 s
					// current is 0, so the button is re-enabled with its normal text and the timer
					// is cancelled.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (current == 0) {
								mTimer.cancel();
								mCodeR2EtView.setBtnEnabled(true);
								mCodeR2EtView.setBtnText(mCtx.getResources()
										.getString(ResourceUtil.getStringIdentifer(
												mCtx, "r2_register_getcode")));
							} else {
								mCodeR2EtView.setBtnEnabled(false);
								mCodeR2EtView.setBtnText(current + "s");
								--current;
							}
						}
					});
				}
			};
			mTimer.schedule(mAryTimeTask, 0, 1000);
		}

		/**
		 * <p> 功能描述：保存到缓存，退出按钮时，或者跳转到其他界面的时候应该将数据缓存起来</p>
		 */
		@Override
		protected void saveState() {
			// Copies the text now in each field into its state, so restoreState can redisplay it.
			isSaving = true;
			mPhoneState.setContent(mPhoneR2EtView.getInputText());
			mPwdState.setContent(mPwdR2EtView.getInputText());
			mCodeState.setContent(mCodeR2EtView.getInputText());
		}

		@Override
		protected void restoreState() {
			// The states are created only on first entry, with the phone field marked focused, and
			// are reused afterwards.
			if (mPhoneState == null) {
				mPhoneState = new MrEditTextView.State();
				mPhoneState.setHasFocus(true);
			}
			if (mPwdState == null) {
				mPwdState = new MrEditPasswordView.State();
			}
			if (mCodeState == null) {
				mCodeState = new MrEditTextView.State();
			}
			mPhoneR2EtView.display(mPhoneState);
			mPwdR2EtView.display(mPwdState);
			mCodeR2EtView.display(mCodeState);
			// A countdown still running when the screen is rebuilt shows its remaining seconds and
			// a disabled button straight away, without waiting for the next tick.
			if (current > 0) {
				mCodeR2EtView.setBtnText(current + "s");
				mCodeR2EtView.setBtnEnabled(false);
			}

		}

}
