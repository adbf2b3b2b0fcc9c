/*
 * Runs the "modify password" panel of the user center dialog for a phone that is already bound:
 * the phone is shown read-only, the user requests an SMS code, then submits the code and a new
 * password through FindPwdPresent. Each input field is rendered from a State object (content,
 * error key, focus), and the check methods, the focus handler and the error handler all write into
 * these states and redisplay them. A successful code request starts a 30-second countdown that
 * keeps the code button disabled, and restoreState reapplies that disabled state if the panel is
 * rebuilt mid-countdown. The isSaving flag stops focus-loss validation once saveState has run.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.FindPwdPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTextView;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterModifyPasswordLayout extends MrBaseLayout
        implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener {

    private View mLayoutView;
    private View mBack;
    private MrEditTextView mCodeR2EtView;
    private MrEditTextView.State mCodeState;
    private MrEditPasswordView mPwdR2EtView;
    private MrEditPasswordView.State mPwdState;
    private Button mResetPwdBtn;
    private MrUserCenterDialog mrUserCenterDialog;

    /**
     * Task ids 11 and 12 are compared against the taskId that onPresentSuccess receives.
     */
    public static final int REQUIRE_CODE = 11;
    public static final int FIND_PWD = 12;


    private int mLayoutId, mTitleBackId, mCodeId, mPwdId, mResetPwdId, mPhoneId;
    private MrTextView mPhoneR2EtView;
    /**
     * Countdown length in seconds. current counts down from it, and a value of 0 means no
     * countdown is running.
     */
    private int start = 30;
    /**
     * Bound to the main looper so that timer ticks coming from the Timer thread can update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int current;
    private FindPwdPresent mMrFindPwdPresent;
    private boolean isSaving;
    private int currentTask;
    private String bindedPhoneNum;


    /**
     * The phone is kept only for display in initView; the requests later read it back from the
     * phone view.
     */
    public UserCenterModifyPasswordLayout(Activity context, MrUserCenterDialog mrUserCenterDialog, String phone) {
        super(context);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.bindedPhoneNum = phone;
    }

    @Override
    protected void initView() {
        OneLogger.d("OneSdk", ("findpwdLayout begin"), "safe");
        // Cleared on each build, so focus-loss validation works again after an earlier saveState.
        isSaving = false;

        // Resource ids are resolved only while still 0, then cached for later rebuilds of the same
        // instance.
        if (mLayoutId == 0) {
            OneLogger.d("OneSdk", ("findpwdLayout called"), "safe");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_modify_password");
        }

        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }

        mrUserCenterDialog.setViewContainerContent(mLayoutView);


        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_password_back");
        }
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_code_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_resetpwd_et");
        }
        if (mResetPwdId == 0) {
            mResetPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_reset_btn");
        }

        mBack = mLayoutView.findViewById(mTitleBackId);
        mPhoneR2EtView = (MrTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (MrEditTextView) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (MrEditPasswordView) mLayoutView.findViewById(mPwdId);
        mResetPwdBtn = (Button) mLayoutView.findViewById(mResetPwdId);

        mPhoneR2EtView.setContentText(bindedPhoneNum);

        mBack.setOnClickListener(this);
        mResetPwdBtn.setOnClickListener(this);
        mCodeR2EtView.setOnEtClickListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        //恢复状态
        restoreState();
    }

    @Override
    protected void initPresenter() {
        if (mMrFindPwdPresent == null) {
            mMrFindPwdPresent = new FindPwdPresent(mCtx);
        }

        mMrFindPwdPresent.attachView(this);
    }

    @Override
    protected void saveState() {
        // Set before copying the inputs so that focus changes during the teardown that follows do
        // not run validation and paint errors.
        isSaving = true;
        mPwdState.setContent(mPwdR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }

    @Override
    protected void restoreState() {
        // The states are created lazily here, which is why restoreState has to run before
        // saveState or either check method touches them.
        if (mPwdState == null) {
            mPwdState = new MrEditPasswordView.State();
        }
        if (mCodeState == null) {
            mCodeState = new MrEditTextView.State();
        }
        mPwdR2EtView.display(mPwdState);
        mCodeR2EtView.display(mCodeState);
        // When a countdown is still running, the button stays disabled and shows the remaining
        // seconds, for example "17s", instead of its default text.
        if (current > 0) {
            mCodeR2EtView.setBtnText(current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        //不需要重写

    }


    private boolean checkCode() {
        String s = mCodeR2EtView.getInputText();
        mCodeState.setContent(s);
        boolean terminable = true;
        // Only an exactly empty string counts as missing, so whitespace passes this check; findPwd
        // trims the code before sending it.
        if ("".equals(s)) {
            mCodeState.setErrContent("r2_err_code_empty");
            terminable = false;
        } else {
            mCodeState.setErrContent("");
        }
        mCodeR2EtView.display(mCodeState);
        return terminable;
    }

    private boolean checkPwd() {
        String s = mPwdR2EtView.getInputText();
        mPwdState.setContent(s);
        boolean terminable = true;
        // There are three outcomes: empty, failing RegExpUtil.matchPwd, or valid. Each stores its
        // error key (empty when valid) in the state and redraws the field.
        if (TextUtils.isEmpty(s)) {
            mPwdState.setErrContent("r2_err_password_empty");
            terminable = false;
        } else if (!RegExpUtil.matchPwd(s)) {
            mPwdState.setErrContent("r2_err_password_format");
            terminable = false;
        } else {
            mPwdState.setErrContent("");
        }
        mPwdR2EtView.display(mPwdState);
        return terminable;
    }


    private void requireCode() {
        OneLogger.d("OneSdk", ("require code"), "safe");

        OneLogger.d("OneSdk", ("begin to require code"), "safe");

        //绑定的手机号码
        String phone = mPhoneR2EtView.getContentText().trim();

        currentTask = REQUIRE_CODE;
        mMrFindPwdPresent.requireCode(phone);
    }


    private void findPwd() {
        OneLogger.d("OneSdk", ("findPwd() is called"), "safe");
        // Both checks run before the test, so both fields show their errors at once instead of
        // stopping at the first one.
        boolean b1 = checkCode();
        boolean b2 = checkPwd();
        if (b1 && b2) {
            OneLogger.d("OneSdk", ("begin to find pwd"), "safe");
            currentTask = FIND_PWD;
            String phoneNum = mPhoneR2EtView.getContentText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            // The password is sent untrimmed, unlike the phone and the code.
            String pwd = mPwdR2EtView.getInputText();
            mMrFindPwdPresent.findPwd(phoneNum, code, pwd);
        }
    }

    @Override
    public void onClick(View v) {
        if (mResetPwdBtn == v) {
            findPwd();
        } else if (mBack == v) {
            mrUserCenterDialog.showMine();
        }
    }

    @Override
    public void onEtClick(View et) {
        if (mCodeR2EtView == et) {
            //点击获取验证码
            requireCode();
        }
    }

    @Override
    public void onPresentError(int taskId, MrError mrError) {
        //任务失败可能是找回密码任务或者获取验证码任务
        OneLogger.d("OneSdk", ("find pwd error, error = " + mrError), "safe");
        int errCode = mrError.getCode();
        // Error 105 is shown as a password format error and 1001 as a wrong code, each putting
        // focus on its field. -3000 gives a network toast, -3001 gives nothing, and any other code
        // toasts "code : msg".
        if (105 == errCode) {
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
            //do nothing
        } else {
            OSToastUtils.show(mCtx, mrError.getCode() + " : " + mrError.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData responseData) {
        OneLogger.d("OneSdk", ("FIND PWD PRESENT SUCCESS"), "safe");
        if (REQUIRE_CODE == taskId) {
            // 成功
            OneLogger.d("OneSdk", ("require code success"), "safe");
            // Marks the code field as focused in its state only; the view is not redisplayed here.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (FIND_PWD == taskId) {
            OneLogger.d("OneSdk", ("find pwd success"), "safe");
            // The inputs are cleared first so that saveState stores empty content and a later
            // rebuild starts blank.
            mCodeR2EtView.setInputText("");
            mPwdR2EtView.setInputText("");
            saveState();
            mrUserCenterDialog.showMine();

            OSToastUtils.show(mrUserCenterDialog.getContext(),"密码修改成功");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    private Timer mCountDownTimer;

    private void startCountDownTask() {
        // Cancels any running countdown so that two timers never tick at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Timer timer = new Timer();
        mCountDownTimer = timer;
        current = start;
        // The first tick runs at once and then one runs every 1000 ms, each posted to the main
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick already queued by a cancelled timer sees that it is no longer the
                        // current one and drops out.
                        if (timer != mCountDownTimer) {
                            return;
                        }
                        // Tracing from 30: tick 0 shows "30s" and current becomes 29, tick 29
                        // shows "1s" and current becomes 0, and tick 30 cancels the timer and
                        // restores the default text and the enabled button.
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }


    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        if (mPhoneR2EtView == v) {
            if (hasFocus) {
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            }
        } else if (mPwdR2EtView == v) {
            // Leaving a field validates it unless a save is in progress; entering a field marks it
            // focused and clears the focus flag of the other field.
            if (!hasFocus) {
                if (!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
            } else {
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            }
        } else if (mCodeR2EtView == v) {

            if (!hasFocus) {
                if (!isSaving) {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
            } else {
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            }
        }
    }
}
