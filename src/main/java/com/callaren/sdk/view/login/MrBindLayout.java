/*
 * Runs a phone-binding form inside a bind dialog. The form has a phone field, a code field whose
 * button requests an SMS code, an optional password field, and bind and skip buttons. initView
 * puts the layout into the dialog, caches resource ids, wires listeners and then calls
 * restoreState, which pushes the per-field State objects into the views. Each check method writes
 * the field's text and an error resource key into its State and redisplays it. Requests go through
 * the bind presenter: currentTask records the one in flight so a cancelled loading dialog can
 * abort it, and presenter callbacks route results back by request code.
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
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.Timer;
import java.util.TimerTask;

public class MrBindLayout extends MrBaseLayout
        implements
        MrTitleView.OnCloseListener,
        MrEditTextView.OnEtClickListener,
        MrEditTextView.OnEtFocusChangeListener{

    /**
     * Request codes stored in currentTask for cancellation and compared against requestCode in
     * onPresentSuccess, so the two values must stay distinct.
     */
    public static final int REQUIRE_CODE = 31;
    public static final int BIND = 32;

    /**
     * Per-field states held outside the views; restoreState creates each one once and redisplays
     * it on every initView.
     */
    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mCodeState;
    private MrEditPasswordView.State mPwdState;
    /**
     * Last request started (REQUIRE_CODE or BIND); read only by onLoadingDialogCancel.
     */
    private int currentTask;

    private int mLayoutId;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mCodeR2EtView;
    private MrEditPasswordView mPwdR2EtView;
    private Button mBindTbtn;
    private Button mSkipTbtn;

    /**
     * Resource ids are looked up by name once and cached; zero means not yet resolved, so later
     * initView calls skip the lookup.
     */
    private int mPhoneId;
    private int mCodeId;
    private int mPwdId;
    private int mBindTId;
    private int mSkipTId;

    private MrBindDialog mR2Dialog;
    private MrBindPresent mMrBindPresent;

    /**
     * Countdown length in seconds for the resend button; current holds the seconds left in the
     * running countdown.
     */
    private int start = 30;
    /**
     * Main-looper handler so Timer ticks, which run on the timer's own thread, can update views.
     */
    private Handler mHandler;
    private int current;




    public MrBindLayout(MrBindDialog dialog, Activity activity) {
        super(activity);
        mR2Dialog = dialog;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_login_after_bind_phone");
        }
        // The content view has to be set before the findViewById calls below so they resolve
        // against this layout.
        mR2Dialog.setContentView(mLayoutId);

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
        }
        mPhoneR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPhoneId);
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
        }
        mCodeR2EtView = (MrEditTextView) mR2Dialog.findViewById(mCodeId);
        mCodeR2EtView.setOnEtClickListener(this);
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_pwd_et");
        }
        mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);

        if (mBindTId == 0) {
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "mr_bind_confirm_btn");
        }

        mBindTbtn = (Button) mR2Dialog.findViewById(mBindTId);
        if (mSkipTId == 0) {
            mSkipTId = ResourceUtil.getIdIdentifier(mCtx, "mr_bind_skip_btn");
        }

        mSkipTbtn = (Button) mR2Dialog.findViewById(mSkipTId);

        mBindTbtn.setOnClickListener(this);
        mSkipTbtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // restoreState calls display on the views found above, so it has to run after them.
        restoreState();
    }

    @Override
    protected void initPresenter() {
        // One presenter is reused across re-inits; attachView binds it to this layout each time.
        if (mMrBindPresent == null) {
            mMrBindPresent = new MrBindPresent(mCtx);
        }
        mMrBindPresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (mBindTbtn == v) {
            doBind();
        } else if (mSkipTbtn == v) {
            mR2Dialog.dismiss();
        }
    }

    /**
     * All three checks run before the test, not short-circuited, so every invalid field shows its
     * own error at once. The bind request is sent only when all three pass.
     */
    private void doBind() {
        OneLogger.d("OneSdk", "R2 Phone Bind called", "safe");

        boolean isPhoneCorrect = checkPhone();
        boolean isPhoneCodeCorrect = checkCode();
        boolean isPasswordCorrect = checkPwd();

        if (!isPhoneCorrect || !isPhoneCodeCorrect || !isPasswordCorrect) {
            return;
        }

        OneLogger.d("OneSdk", "R2 Phone bind begin", "safe");

        currentTask = BIND;

        String phone = mPhoneR2EtView.getInputText().trim();
        String code = mCodeR2EtView.getInputText().trim();
        // Phone and code are trimmed before sending, but the password is sent exactly as typed.
        String pwd = mPwdR2EtView.getInputText();

        mMrBindPresent.doBind(phone, code, pwd);

    }


    /**
     * Validates the untrimmed text. An empty value and a failed pattern match get separate error
     * keys, and an empty key clears the shown error.
     */
    private boolean checkPhone() {
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);
        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("r2_err_phone_empty");
            mPhoneR2EtView.display(mPhoneState);
            return false;
        }
        if (!RegExpUtil.matchPhonenumber(phone)) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneR2EtView.display(mPhoneState);
            return false;
        }
        mPhoneState.setErrContent("");
        mPhoneR2EtView.display(mPhoneState);
        return true;
    }

    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        // Only emptiness is checked here; a wrong code comes back later through onPresentError.
        if ("".equals(code)) {
            mCodeState.setErrContent("r2_err_code_empty");
            mCodeR2EtView.display(mCodeState);
            return false;
        }
        mCodeState.setErrContent("");
        mCodeR2EtView.display(mCodeState);
        return true;
    }

    private boolean checkPwd() {

        // A hidden password field (see setEditPasswordGone) counts as valid, so binding can go
        // ahead with phone and code only.
        if (View.GONE == mPwdR2EtView.getVisibility()) {
            return true;
        }

        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);
        if (TextUtils.isEmpty(pwd)) {
            mPwdState.setErrContent("r2_err_password_empty");
            mPwdR2EtView.display(mPwdState);
            return false;
        }
        if (!RegExpUtil.matchPwd(pwd)) {
            mPwdState.setErrContent("r2_err_password_format");
            mPwdR2EtView.display(mPwdState);
            return false;
        }

        mPwdState.setErrContent("");
        mPwdR2EtView.display(mPwdState);
        return true;
    }

    @Override
    public void onEtClick(View et) {
        if (mCodeR2EtView == et) {
            requireCode();
        }
    }

    @Override
    public void onClose() {
        mR2Dialog.callbackOnCancel();
    }

    /**
     * The code button validates only the phone before asking for a code; the countdown starts in
     * onPresentSuccess once the request succeeds.
     */
    private void requireCode() {
        OneLogger.d("OneSdk", "require code", "safe");
        boolean isPhoneCorrect = checkPhone();

        if (!isPhoneCorrect) {
            return;
        }

        String phone = mPhoneR2EtView.getInputText().trim();

        OneLogger.d("OneSdk", "begin to require code", "safe");
        currentTask = REQUIRE_CODE;
        mMrBindPresent.doRequireCode(phone);
    }

    @Override
    public void onEtFocusChange(View et, boolean hasFocus) {
        if (mPhoneR2EtView == et) {
            if (!hasFocus) {
                mPhoneState.setHasFocus(false);
                checkPhone();
            } else {
                mPhoneState.setHasFocus(true);
                mCodeState.setHasFocus(false);
                mPwdState.setHasFocus(false);
            }
        } else if (mCodeR2EtView == et) {
            if (!hasFocus) {
                mCodeState.setHasFocus(false);
                checkCode();
            } else {
                mPhoneState.setHasFocus(false);
                mCodeState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            }
        } else if (mPwdR2EtView == et) {
            if (!hasFocus) {
                mPwdState.setHasFocus(false);
                checkPwd();
            } else {
                mPhoneState.setHasFocus(false);
                mCodeState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrBindPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        OneLogger.d("OneSdk", "phone bind error, error = " + error, "safe");
        int code = error.getCode();
        if (102 == code) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (103 == code) {
            mPhoneState.setErrContent("r2_err_account_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);

        } else if (113 == code) {
            mPhoneState.setErrContent("r2_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == code) {
            mPhoneState.setErrContent("r2_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (105 == code) {

            mPwdState.setErrContent("r2_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);

        } else if (1001 == code) {
            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);

        } else if (-3000 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
        } else if (-3001 == code) {
            // no message for this code
        } else {
            OSToastUtils.show(mCtx, error.getCode() + " : " + error.getMsg());
        }

    }


    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OneLogger.d("OneSdk", "R2 BIND PHONE PRESENT SUCCESS", "safe");
        // The code request succeeded, so focus moves to the code field and the resend countdown
        // starts.
        if (REQUIRE_CODE == requestCode) {
            OneLogger.d("OneSdk", "require code success", "safe");
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (BIND == requestCode) {
            OneLogger.d("OneSdk", "bind phone success", "safe");
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_bind_success"));
            // The bind response is cast to ResponseBindData; a different ResponseData subtype
            // would throw ClassCastException here.
            mR2Dialog.callbackOnSuccess((ResponseBindData) data);
        }
    }

    /**
     * Ticks once per second starting at once, with each tick posted to the main thread. With start
     * = 30 the disabled button shows 30s, 29s … 1s. On the 31st tick current is 0, so the button
     * is re-enabled with the get-code label and the timer is cancelled.
     */
    private void startCountDownTask() {
        final Timer timer = new Timer();
        current = start;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx,"r2_register_getcode")));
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
    }

    @Override
    protected void saveState() {

    }


    /**
     * Hides the password field so checkPwd skips it; it uses the view found in initView, so call
     * it only after initView.
     */
    public void setEditPasswordGone() {
        mPwdR2EtView.setVisibility(View.GONE);
    }
}
