/*
 * Runs an SMS-code login form inside the login dialog. The form has a phone field, a code field
 * whose button requests a code, a login button, and a back image that returns to account login.
 * The constructor picks the name handed back on return: the saved phone number, or the saved
 * username when no phone is stored. initView puts the layout in place, wires listeners and
 * restores field States; saveState copies the typed text into those States and sets isSaving to
 * suppress validation on focus loss. Requests go through the login presenter with task ids 3
 * (login) and 4 (code), kept in currentTask and matched in onPresentSuccess.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;

import java.util.Timer;
import java.util.TimerTask;

public class MrCodeLoginLayout extends MrBaseLayout
        implements
        MrEditTextView.OnEtClickListener,
        MrEditTextView.OnEtFocusChangeListener{


    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mCodeState;

    /**
     * 3 while a code login is in flight, 4 while a code request is; read by onLoadingDialogCancel.
     */
    private int currentTask;


    private int mLayoutId;
    private int mBackId;

    private int mPhoneId;
    private int mCodeId;
    private int mTermId;
    private int mLoginBtnId;

    private ImageView mBackImage;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mCodeR2EtView;
    private Button mLoginBtn;

    private MrLoginDialog mrLoginDialog;
    private MrLoginPresent mMrLoginPresent;


    /**
     * Countdown length in seconds. current is a field, so it outlives a rebuild and restoreState
     * can show the seconds remaining.
     */
    private int start = 30;
    private Handler mHandler;
    private int current;
    private String populatedUsername;
    /**
     * Set by saveState and cleared by initView; while set, losing focus does not validate either
     * field.
     */
    private boolean isSaving;


    public MrCodeLoginLayout(MrLoginDialog dialog, Activity activity) {
        super(activity);
        mrLoginDialog = dialog;
        mHandler = new Handler(Looper.getMainLooper());
        String phonenum = SharedPreferenceUtil.getPhoneNum(activity);
        // TextUtils.isEmpty covers null and "", so the stored username is used whenever no phone
        // number is saved.
        populatedUsername = TextUtils.isEmpty(phonenum) ?
                SharedPreferenceUtil.getUsername(activity.getApplicationContext())
                : phonenum;
    }

    @Override
    protected void initView() {
        OneLogger.d("OneSdk", "CodeLoginLayout begin init", "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");

        // Cleared so focus-loss validation works again after a rebuild that followed saveState.
        isSaving = false;

        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_code_login_layout");
        }
        // The content view has to be set before the findViewById calls below so they resolve
        // against this layout.
        mrLoginDialog.setContentView(mLayoutId);

        if (mBackId == 0) {
            mBackId =  ResourceUtil.getIdIdentifier(mCtx, "r2_title_back_img");
        }

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_login_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_login_code_et");
        }
        if (mLoginBtnId == 0) {
            mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "r2_code_login_btn");
        }

        mBackImage = (ImageView) mrLoginDialog.findViewById(mBackId);
        mPhoneR2EtView = (MrEditTextView) mrLoginDialog.findViewById(mPhoneId);
        mCodeR2EtView = (MrEditTextView) mrLoginDialog.findViewById(mCodeId);
        mLoginBtn = (Button) mrLoginDialog.findViewById(mLoginBtnId);

        mCodeR2EtView.setOnEtClickListener(this);
        mBackImage.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);

        restoreState();
    }

    @Override
    protected void initPresenter() {
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            doCodeLogin();
        } else if (v == mBackImage) {
            // Back switches the dialog to account login, prefilled with the name chosen in the
            // constructor.
            mrLoginDialog.displayR2Login(populatedUsername);
        }
    }

    @Override
    public void onEtClick(View et) {
        if (mCodeR2EtView == et) {
            requireCode();
        }
    }

    /**
     * Both checks run before the test, so both fields can show errors together. Only when both
     * pass is the login sent, with task id 3.
     */
    private void doCodeLogin() {
        OneLogger.d("OneSdk", "R2 msg code login called", "safe");

        boolean isPhoneCorrect = checkPhone();
        boolean isPhoneCodeCorrect = checkCode();

        if (!isPhoneCorrect || !isPhoneCodeCorrect) {
            return;
        }

        OneLogger.d("OneSdk", "R2 msg code login begin", "safe");
        currentTask = 3;

        String phone = mPhoneR2EtView.getInputText().trim();
        String code = mCodeR2EtView.getInputText().trim();
        mMrLoginPresent.freeLogin(phone,code);
    }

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

    /**
     * Only emptiness is checked; the raw text is validated, but the trimmed text is sent. A wrong
     * code comes back as error 1001 in onPresentError.
     */
    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        if ("".equals(code)) {
            mCodeState.setErrContent("r2_err_code_empty");
            mCodeR2EtView.display(mCodeState);
            return false;
        }
        mCodeState.setErrContent("");
        mCodeR2EtView.display(mCodeState);
        return true;
    }

    /**
     * Validates only the phone, then requests a code with task id 4; the countdown starts only on
     * success.
     */
    private void requireCode() {
        OneLogger.d("OneSdk", "require code", "safe");
        boolean isPhoneCorrect = checkPhone();

        if(!isPhoneCorrect) {
            return;
        }

        String phone = mPhoneR2EtView.getInputText().trim();
        OneLogger.d("OneSdk", "begin to require code", "safe");

        currentTask = 4;
        mMrLoginPresent.doRequireCode(phone);
    }

    @Override
    public void onEtFocusChange(View et, boolean hasFocus) {
        if (mPhoneR2EtView == et) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                // Skipped while saving, so fields are not flagged with errors just because the
                // layout is being saved.
                if (isSaving) {
                    // do nothing
                } else {
                    mPhoneState.setHasFocus(false);
                    checkPhone();
                }
            }
        } else if (mCodeR2EtView == et) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                if (isSaving) {
                    // do nothing
                } else {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels the request recorded in currentTask, either the login or the code request.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        OneLogger.d("OneSdk", "code login error, error = " + error, "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        int code = error.getCode();
        if (102 == code) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == code) {
            mPhoneState.setErrContent("r2_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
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
        // 4 is the code request, which focuses the code field and starts the countdown. 3 is the
        // login, whose response is passed to the dialog as ResponseLoginData; any other subtype
        // would throw ClassCastException.
        if (4 == requestCode) {
            OneLogger.d("OneSdk", "require code success", "safe");
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (3 == requestCode) {
            OneLogger.d("OneSdk", "code login success", "safe");
            mrLoginDialog.callbackOnSuccess((ResponseLoginData) data);
        }
    }

    @Override
    protected void restoreState() {

        if (mPhoneState == null) {
            mPhoneState = new MrEditTextView.State();
            mPhoneState.setHasFocus(true);
        }

        if (mCodeState == null) {
            mCodeState = new MrEditTextView.State();
        }

        // A stored phone number replaces whatever the phone State held and clears its error and
        // focus. This happens on every restoreState while a number is saved.
        String phone = SharedPreferenceUtil.getPhoneNum(mCtx);
        if (!TextUtils.isEmpty(phone)) {
            mPhoneState.setContent(phone);
            mPhoneState.setErrContent("");
            mPhoneState.setHasFocus(false);
        }
        mPhoneR2EtView.display(mPhoneState);
        mCodeR2EtView.display(mCodeState);

        // If a countdown from an earlier build is still running, the remaining seconds show at
        // once rather than waiting for the next tick.
        if (current > 0) {
            mCodeR2EtView.setBtnText(current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    @Override
    protected void saveState() {
        // Copies the current text into the States so restoreState can redisplay it, and sets
        // isSaving first so focus changes during the save skip validation.
        isSaving = true;
        mPhoneState.setContent(mPhoneR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }

    /**
     * Ticks once per second starting at once, posting each tick to the main thread. With start =
     * 30 the disabled button reads 30s down to 1s over 30 ticks. On the 31st tick current is 0, so
     * the get-code label is restored, the button is enabled and the timer is cancelled.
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
}
