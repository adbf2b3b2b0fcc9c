/*
 * Builds and drives the account registration screen inside a login dialog. initView loads the
 * layout into the dialog, finds the title bar, three input fields and the register button by
 * resource name, wires the listeners and then restores the per-field State objects. Each field is
 * checked when it loses focus, and all three are checked again on the register click. Only when
 * every check passes are the username and password sent to the presenter, whose result comes back
 * to this layout. The State objects outlive a rebuild of the view: saveState copies the typed text
 * into them before the dialog switches to phone registration, and restoreState shows them again.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.AccountLoginPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

public class MrAccountRegisterLayout extends MrBaseLayout implements MrTitleView.OnBackListener, MrEditTextView.OnEtFocusChangeListener{
	
	/**
	 * Created once in initPresenter and attached to this layout; its results arrive in
	 * onPresentSuccess and onPresentError.
	 */
	private AccountLoginPresent mMrAccountRegisterPresent;
    private MrLoginDialog mR2Dialog;
	/**
	 * Set by saveState and cleared only at the start of initView; while it is true, losing focus
	 * does not trigger field validation.
	 */
	private boolean isSaving;
	// 用户名
	private MrEditTextView.State mUsernameState;
	/**
	 * Each State holds a field's text, error resource key and focus flag; restoreState creates
	 * them lazily, so they survive a repeated initView.
	 */
	private MrEditPasswordView.State mPwdState;
	private MrEditPasswordView.State mConfirmPwdState;
	
	private MrTitleView mBackMrTitleView;
	private MrEditTextView mUsernameR2EtView;
	private MrEditPasswordView mPwdR2EtView;
	private MrEditPasswordView mConfirmPwdR2EtView;
	private Button mRegisterBtn;
	
	// 资源ID
    private int mLayoutId;
    /**
     * Resource IDs are resolved by name once and cached; a value of zero means not yet resolved,
     * so a rebuilt view reuses the cached IDs.
     */
    private int mTitleBackId;
	private int mUsernameId;
	private int mPwdId;
	private int mConfirmPwdId;
	private int mTermId;
	private int mRegisterId;
	
	/**
	 * The dialog hosts the content view and receives the navigation and success calls.
	 */
	public MrAccountRegisterLayout(MrLoginDialog r2Dialog, Activity context) {
        super(context);
        mR2Dialog = r2Dialog;
	}
	
	@Override
	protected void initPresenter() {
		if(mMrAccountRegisterPresent == null) {
			mMrAccountRegisterPresent = new AccountLoginPresent(mCtx);
		}
		// attachView runs even when the presenter already exists, so it is bound to this layout
		// after each rebuild.
		mMrAccountRegisterPresent.attachView(this);
	}

	@Override
	protected void initView() {
		OneLogger.d("OneSdk", "AccountRegisterLayout begin", "safe");
		// Clearing the flag lets focus-loss checks run again after the screen is shown anew.
		isSaving = false;
		// 资源ID
        if(mLayoutId == 0) {
        	OneLogger.d("OneSdk", "AccountRegisterLayout called", "safe");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_account_register");
        }
        // The content view must be set before the findViewById calls below, because the IDs are
        // looked up in this layout.
        mR2Dialog.setContentView(mLayoutId);
        if(mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_title_back_img");
        }
        if(mUsernameId == 0) {
            mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_username_et");
        }
        if(mPwdId == 0) {
        	mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_pwd_et");
        }
        if(mConfirmPwdId == 0) {
        	mConfirmPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_confirm_pwd_et");
        }
        if(mTermId == 0) {
        	mTermId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_term");
        }
        if(mRegisterId == 0) {
        	mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_btn");
        }
        
        mBackMrTitleView = (MrTitleView) mR2Dialog.findViewById(mTitleBackId);
        mUsernameR2EtView = (MrEditTextView) mR2Dialog.findViewById(mUsernameId);
        mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);
        mConfirmPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mConfirmPwdId);
        mRegisterBtn = (Button) mR2Dialog.findViewById(mRegisterId);
        
        // 设置焦点变化事件监听
        mUsernameR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);
        mConfirmPwdR2EtView.setOnEtFocusChangeListener(this);
        // 设置点击事件监听
        mRegisterBtn.setOnClickListener(this);
        mBackMrTitleView.setOnBackListener(this);
        
        // restoreState calls display on the three field views, so it must run after they are
        // found.
        restoreState();
	}
	
	@Override
	public void onBack() {
	    // Saving first keeps the typed text, so a later initView and restoreState can show it
	    // again.
	    saveState();
	    mR2Dialog.displayR2PhoneRegister();
	}

	@Override
	public void onClick(View v) {
		if(mRegisterBtn == v) {
			doRegister();
		}
	}
	
	@Override
	public void onEtFocusChange(View editView, boolean hasFocus) {
		// Gaining focus marks only that field's State as focused and clears the other two; losing
		// focus validates just that field unless a save is in progress.
		if(mUsernameR2EtView == editView) {
			if(hasFocus) {
				mUsernameState.setHasFocus(true);
				mPwdState.setHasFocus(false);
				mConfirmPwdState.setHasFocus(false);
			} else if(isSaving == false) {
				mUsernameState.setHasFocus(false);
				// 当前文本框失去焦点时执行检查
				checkUsername();
			}
		} else if(mPwdR2EtView == editView) {
			if(hasFocus) {
				mUsernameState.setHasFocus(false);
				mPwdState.setHasFocus(true);
				mConfirmPwdState.setHasFocus(false);
			} else if(isSaving == false) {
				mPwdState.setHasFocus(false);
				// 当前文本框失去焦点时执行检查
				checkPwd();
			}
		} else if(mConfirmPwdR2EtView == editView) {
			if(hasFocus) {
				mUsernameState.setHasFocus(false);
				mPwdState.setHasFocus(false);
				mConfirmPwdState.setHasFocus(true);
			} else if(isSaving == false) {
				mConfirmPwdState.setHasFocus(false);
				// 当前文本框失去焦点时执行检查
				checkConfirmPwd();
			}
		}
	}

	@Override
	protected void onLoadingDialogCancel() {
		// 取消当前正在执行的异步任务
		mMrAccountRegisterPresent.cancelTask(1);
	}
	
	@Override
	public void onPresentError(int requestCode, MrError error) {
		OneLogger.d("OneSdk", "r2 account register error, error = " + error.getCode(), "safe");
		int iErrCode = error.getCode();
		// Codes 101 and 103 set a username error key and focus the username, and 105 does the same
		// for the password. -3000 toasts the network error string, -3001 is ignored, and any other
		// code toasts "code : message", e.g. code 500 with message "x" shows "500 : x".
		if(101 == iErrCode) {
			mUsernameState.setErrContent("r2_err_account_format");
			mUsernameState.setHasFocus(true);
			mUsernameR2EtView.display(mUsernameState);
		} else if(103 == iErrCode) {
			mUsernameState.setErrContent("r2_err_account_exist");
			mUsernameState.setHasFocus(true);
			mUsernameR2EtView.display(mUsernameState);
		} else if(105 == iErrCode) {
			mPwdState.setErrContent("r2_err_password_format");
			mPwdState.setHasFocus(true);
			mPwdR2EtView.display(mPwdState);
		} else if(-3000 == iErrCode){
			OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
		} else if(-3001 == iErrCode) {
			return;
		} else {
			OSToastUtils.show(mCtx, iErrCode + " : " + error.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int requestCode, ResponseData data) {
		OneLogger.d("OneSdk", "r2 account register success", "safe");
		// The cast expects the presenter to return a ResponseLoginData here; the dialog then
		// completes the login flow.
		mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
	}
	
	@Override
	protected void restoreState() {
		if(mUsernameState == null) {
			mUsernameState = new MrEditTextView.State();
			// Username starts focused only when its State is first created; later restores keep
			// the saved focus flags.
			mUsernameState.setHasFocus(true);
		}
		if(mPwdState == null) {
		    mPwdState = new MrEditPasswordView.State();
		}
		if(mConfirmPwdState == null) {
			mConfirmPwdState = new MrEditPasswordView.State();
		}
		mUsernameR2EtView.display(mUsernameState);
		mPwdR2EtView.display(mPwdState);
		mConfirmPwdR2EtView.display(mConfirmPwdState);
	}
	
	@Override
	protected void saveState() {
		// Raised before the view is torn down, so focus changes during the switch do not show
		// errors.
		isSaving = true;
		mUsernameState.setContent(mUsernameR2EtView.getInputText());
		mPwdState.setContent(mPwdR2EtView.getInputText());
		mConfirmPwdState.setContent(mConfirmPwdR2EtView.getInputText());
	}
	
	//将检查结果设置到mUsernameState，并返回是否检查通过
	private boolean checkUsername() {
		// Reads the field, stores the text in the State, picks an error key (empty on success) and
		// redisplays the field, so each call also refreshes what the user sees.
		boolean passed = false;
        String inputString = mUsernameR2EtView.getInputText();
        mUsernameState.setContent(inputString);
        if(TextUtils.isEmpty(inputString)) {
            mUsernameState.setErrContent("r2_err_account_empty");
        } else if(RegExpUtil.matchUsername(inputString)) {
        	mUsernameState.setErrContent("");
            passed = true;
        } else {
            mUsernameState.setErrContent("r2_err_account_format");
        }
        mUsernameR2EtView.display(mUsernameState);
        return passed;
	}
	
	//将检查结果设置到mPwdState，并返回是否检查通过
	private boolean checkPwd() {
		boolean passed = false;
		String inputString = mPwdR2EtView.getInputText();
		mPwdState.setContent(inputString);
		if(TextUtils.isEmpty(inputString)) {
		    mPwdState.setErrContent("r2_err_password_empty");
		} else if(RegExpUtil.matchPwd(inputString)) {
			mPwdState.setErrContent("");
		    passed = true;
		} else {
            mPwdState.setErrContent("r2_err_password_format");
		}
		mPwdR2EtView.display(mPwdState);
		return passed;
	}
	
	//将检查结果设置到mConfirmPwdState，并返回是否检查通过
	private boolean checkConfirmPwd() {
		boolean passed = false;
		String inputConfirmPwdString = mConfirmPwdR2EtView.getInputText();
		String inputPwdString = mPwdR2EtView.getInputText();
		mConfirmPwdState.setContent(inputConfirmPwdString);
		// The result depends on the password field. If it is empty, the check fails with key
		// "none" whatever the confirm text is; otherwise it passes only on an exact match, e.g.
		// "abc" against "abc " fails.
		if(TextUtils.isEmpty(inputPwdString)) {
			mConfirmPwdState.setErrContent("none");
		} else if(inputConfirmPwdString.equals(mPwdR2EtView.getInputText())) {
			mConfirmPwdState.setErrContent("");
			passed = true;
		} else {
			mConfirmPwdState.setErrContent("r2_err_password_confirm");
		}
		mConfirmPwdR2EtView.display(mConfirmPwdState);
		return passed;
    }
	
    private void doRegister() {
        OneLogger.d("OneSdk", "R2Account doRegister() called", "safe");
        // All three checks always run, so a single click shows every field's error at once.
        boolean usernameChkResult = checkUsername();
        boolean pwdChkResult = checkPwd();
        boolean confirmPwdChkResult = checkConfirmPwd();
        
        if(usernameChkResult && pwdChkResult && confirmPwdChkResult) {  // 账号、密码和确认密码都必须检查通过
            OneLogger.d("OneSdk", "R2Account begin to register", "safe");
            // Only the username is trimmed. The password is read from the confirm field, which
            // equals the password field once all checks pass.
            String username = mUsernameR2EtView.getInputText().trim();
            String pwd = mConfirmPwdR2EtView.getInputText();
            // The request goes through the presenter's login method; its outcome returns via
            // onPresentSuccess or onPresentError.
            mMrAccountRegisterPresent.login(username, pwd);
        }
    }
}
