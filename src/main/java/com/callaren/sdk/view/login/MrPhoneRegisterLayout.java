/*
 * Drives phone-number registration inside the MrLoginDialog: a phone field, an SMS code field with
 * a get-code button and countdown, a password field and a register button. Each field's content,
 * error text and focus live in a State object that outlives view rebuilds. saveState copies input
 * into these states before the screen is left, and restoreState, called at the end of initView,
 * redraws the fields from them. Fields are checked when they lose focus and again before a code
 * request or registration. PhoneRegisterPresent runs the requests and answers through
 * onPresentSuccess and onPresentError, which start the countdown, pass login data to the dialog,
 * or mark the failing field.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.PhoneRegisterPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.Timer;
import java.util.TimerTask;

public class MrPhoneRegisterLayout extends MrBaseLayout implements
        MrTitleView.OnBackListener, MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener {
    /**
     * Task codes stored in currentTask for cancellation. onPresentSuccess also compares the
     * incoming requestCode against them to choose its branch.
     */
    public static final int REQUIRE_CODE = 21;
    public static final int REGISTER = 22;

    private int currentTask;

    private View mLayoutView;

    private int mLayoutId;

    private int mTitleBackId;
    private MrTitleView mBackMrTitleView;


    private int mPhoneId;
    private MrEditTextView mPhoneR2EtView;

    /**
     * The three State objects are created lazily in restoreState and kept for the life of this
     * layout, so a rebuilt view shows the same content, error and focus.
     */
    private MrEditTextView.State mPhoneState;


    private int mPwdId;
    private MrEditPasswordView mPwdR2EtView;

    private MrEditPasswordView.State mPwdState;


    private int mCodeId;
    private MrEditTextView mCodeR2EtView;

    private MrEditTextView.State mCodeState;


    private int mRegisterId;
    private Button mRegisterBtn;

    private int mOtherWayRegisterId;
    private Button mOtherWaysRegisterBtn;

    private MrLoginDialog mR2Dialog;

    private PhoneRegisterPresent mMrPhoneRegisterPresent;


    private int mTermId;


    /**
     * Set by saveState and cleared at the start of each initView. While it is true, losing focus
     * skips validation, so leaving the screen writes no error messages into the saved states.
     */
    private boolean isSaving;


    @Override
    protected void initPresenter() {
        if (mMrPhoneRegisterPresent == null) {
            mMrPhoneRegisterPresent = new PhoneRegisterPresent(mCtx);
        }

        mMrPhoneRegisterPresent.attachView(this);
    }

    /**
     * Only stores the dialog. Views are bound in initView and the presenter in initPresenter.
     */
    public MrPhoneRegisterLayout(MrLoginDialog dialog, Activity activity) {
        super(activity);
        mR2Dialog = dialog;
    }

    @Override
    protected void initView() {
        OneLogger.d("OneSdk", "registerLayout begin", "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        isSaving = false;
        if (mLayoutId == 0) {
            OneLogger.d("OneSdk", "registerLayout called", "safe");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_phone_register");
        }
        // The layout is inflated without a parent and then set as the dialog content. Every lookup
        // below searches this inflated view.
        mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        mR2Dialog.setContentView(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_title_back_img");
        }
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_code_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_pwd_et");
        }
        if (mRegisterId == 0) {
            mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_btn");
        }
        if (mOtherWayRegisterId == 0) {
            mOtherWayRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_other_ways_btn");
        }

        // The casts require each resolved id to point to a widget of the matching type in
        // mr_phone_register.
        mBackMrTitleView = (MrTitleView) mLayoutView.findViewById(mTitleBackId);
        mPhoneR2EtView = (MrEditTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (MrEditTextView) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (MrEditPasswordView) mLayoutView.findViewById(mPwdId);
        mRegisterBtn = (Button) mLayoutView.findViewById(mRegisterId);
        mOtherWaysRegisterBtn = (Button) mLayoutView.findViewById(mOtherWayRegisterId);

        mBackMrTitleView.setOnBackListener(this);
        mCodeR2EtView.setOnEtClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mOtherWaysRegisterBtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);
        restoreState();
    }




    /**
     * Gaining focus marks that field's state focused and clears the flag on the other two, so at
     * most one state carries focus. Losing focus validates that field unless a save is in
     * progress.
     */
    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        if (mPhoneR2EtView == v) {
            if (!hasFocus) {
                if (!isSaving) {
                    mPhoneState.setHasFocus(false);
                    checkPhone();
                }
            } else {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            }
        } else if (mPwdR2EtView == v) {
            if (!hasFocus) {
                if (!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
            } else {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            }
        } else if (mCodeR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                if (!isSaving) {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
            }
        }
    }

    /**
     * Stores the current text, then sets an error resource name for empty input or a number
     * RegExpUtil rejects, or clears the error. It redraws the field and returns true only for a
     * non-empty matching number.
     */
    private boolean checkPhone() {
        String text = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(text);
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            String msg = "r2_err_phone_empty";
            mPhoneState.setErrContent(msg);
            result = false;
        } else if (!RegExpUtil.matchPhonenumber(text)) {
            String msg = "r2_err_phone_format";
            mPhoneState.setErrContent(msg);
            result = false;
        } else {
            mPhoneState.setErrContent("");
            result = true;
        }
        mPhoneR2EtView.display(mPhoneState);
        return result;
    }

    /**
     * Same pattern for the password. RegExpUtil.matchPwd decides the format, and the method
     * returns true only when the password is non-empty and matches.
     */
    private boolean checkPwd() {
        String text = mPwdR2EtView.getInputText();
        mPwdState.setContent(text);
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            String msg = "r2_err_password_empty";
            mPwdState.setErrContent(msg);
            result = false;
        } else if (!RegExpUtil.matchPwd(text)) {
            String msg = "r2_err_password_format";
            mPwdState.setErrContent(msg);
            result = false;
        } else {
            mPwdState.setErrContent("");
            result = true;
        }
        mPwdR2EtView.display(mPwdState);
        return result;
    }

    private boolean checkCode() {
        String text = mCodeR2EtView.getInputText();
        mCodeState.setContent(text);
        boolean result = false;
        // Only the exact empty string counts as missing. No format rule is applied to the code.
        if ("".equals(text))  {
            String msg = "r2_err_code_empty";
            mCodeState.setErrContent(msg);
            result = false;
        } else {
            mCodeState.setErrContent("");
            result = true;
        }
        mCodeR2EtView.display(mCodeState);
        return result;
    }


    /**
     * Countdown length in seconds. current holds the seconds left and is above 0 only while a
     * countdown is still running, which restoreState checks.
     */
    private int start = 30;
    private int current;

    /**
     * Bound to the main looper, so the timer's button updates, posted from the Timer thread, run
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The timer ticks every 1000 ms, starting at once. With start = 30, the first tick disables
     * the button and shows "30s", and each tick then decrements. The 31st tick, about 30 seconds
     * in, finds current at 0: it cancels the timer, re-enables the button and restores the
     * get-code label.
     */
    private void startCountDownTask() {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(
                                    ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;
                        }
                    }
                });

            }
        };
        // current is set before scheduling, because the first tick runs immediately and reads it.
        current = start;
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * On first creation the phone field starts focused. If a countdown is still running, the
     * rebuilt code button is shown disabled with the seconds left, e.g. "12s".
     */
    @Override
    protected void restoreState() {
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
        if (current > 0) {
            mCodeR2EtView.setBtnText("" + current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    @Override
    protected void saveState() {
        // The flag is set first so that focus changes caused by leaving the screen skip
        // validation. Only the next initView clears it.
        isSaving = true;
        mPhoneState.setContent(mPhoneR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }


    @Override
    protected void onLoadingDialogCancel() {
        // Uses the task code set by requireCode or doRegister.
        mMrPhoneRegisterPresent.cancelTask(currentTask);
    }

    @Override
    public void onClick(View v) {
        if (mRegisterBtn == v) {
            doRegister();
        } else if (mOtherWaysRegisterBtn == v) {
            // State is saved before switching, so a later rebuild of this screen shows the same
            // input.
            saveState();
            mR2Dialog.displayR2AccountRegister();
        }
    }


    @Override
    public void onEtClick(View v) {
        if (mCodeR2EtView == v) {
            requireCode();
        }
    }

    @Override
    public void onBack() {
        // Input is saved before returning to the login screen so it can be restored if this screen
        // is shown again.
        saveState();
        mR2Dialog.displayR2Login("");
    }

    private void requireCode() {
        OneLogger.d("OneSdk", "require code", "safe");
        // A code is requested only when the phone passes checkPhone. The number is trimmed before
        // it is sent.
        if (checkPhone()) {
            String phone = mPhoneR2EtView.getInputText().trim();
            OneLogger.d("OneSdk", "begin to require code", "safe");
            currentTask = REQUIRE_CODE;
            this.mMrPhoneRegisterPresent.requireCode(phone);
        }
    }

    private void doRegister() {
        OneLogger.d("OneSdk", "R2 Phone register called", "safe");
        // All three checks run before their results are combined, so every invalid field shows its
        // error at once. Phone and code are trimmed before sending, but the password is sent as
        // typed.
        boolean phoneResult = checkPhone();
        boolean codeResult = checkCode();
        boolean pwdResult = checkPwd();
        if (phoneResult && codeResult && pwdResult) {
            OneLogger.d("OneSdk", "R2 Phone register begin", "safe");
            currentTask = REGISTER;
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            String pwd = mPwdR2EtView.getInputText();
            mMrPhoneRegisterPresent.register(phone, pwd, code);
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OneLogger.d("OneSdk", "R2 PHONE PRESENT SUCCESS", "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        if (REQUIRE_CODE == requestCode) {
            OneLogger.d("OneSdk", "require code success", "safe");
            // After a successful code request, the code field is marked focused in its state and
            // the countdown starts.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (REGISTER == requestCode) {
            OneLogger.d("OneSdk", "register phone success", "safe");
            // The data is cast to ResponseLoginData, so a registration success must carry that
            // type.
            this.mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        OneLogger.d("OneSdk", "phone register error, error = " + error, "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        int errCode = error.getCode();
        String msg = null;
        // Field errors put a resource name into that field's state, mark it focused and redraw it:
        // 102, 104 and 121 go to the phone field, 105 to the password and 1001 to the code. -3000
        // shows a network toast, -3001 returns silently, and any other code is toasted as code and
        // message, e.g. "500 : msg".
        if (102 == errCode) {
            msg = "r2_err_phone_format";
            mPhoneState.setErrContent(msg);
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (104 == errCode) {
            msg = "r2_err_phone_exist";
            mPhoneState.setErrContent(msg);
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == errCode) {
            msg = "r2_err_code_send_multi";
            mPhoneState.setErrContent(msg);
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (105 == errCode) {
            msg = "r2_err_password_format";
            mPwdState.setErrContent(msg);
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (1001 == errCode) {
            msg = "r2_err_code";
            mCodeState.setErrContent(msg);
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if (-3000 == errCode) {
            msg = "r2_err_network";
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, msg));
        } else if(-3001 == errCode) {
            return;
        } else {
            msg = error.getCode() + " : " + error.getMsg();
            OSToastUtils.show(mCtx, msg);
        }
    }
}
