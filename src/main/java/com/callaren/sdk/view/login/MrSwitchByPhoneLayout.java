/*
 * Logs a user in with a phone number and password to switch accounts inside MrSwitchByPhoneDialog,
 * through UsernameLoginPresent. Each input field has a State holding its content, an error string
 * name and a focus flag. checkPhone and checkPwd update that State and push it back to the field
 * through display. A field is checked when it loses focus, and the switch button checks both
 * fields before it calls login. Presenter errors become field errors or toasts, while success and
 * close are handed back to the dialog. The States are created in restoreState, which initView
 * calls, so initView must run before any focus change, click or callback.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.UsernameLoginPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrEditTextView.State;
import com.callaren.sdk.widget.MrTitleView;

public class MrSwitchByPhoneLayout extends MrBaseLayout implements MrTitleView.OnCloseListener, MrEditTextView.OnEtFocusChangeListener {


    private UsernameLoginPresent mMrSwitchByPhonePresent;

    private MrSwitchByPhoneDialog mR2Dialog;

    private int mLayoutId;
    private int mCloseId;
    private int mPhoneId;
    private int mPwdId;
    private int mSwitchId;

    private MrTitleView mCloseMrTitleView;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mPwdR2EtView;

    private Button mSwitchbtn;


    private State mPhoneState;
    private State mPwdState;

    public MrSwitchByPhoneLayout(MrSwitchByPhoneDialog dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = dialog;
    }



    /**
     * Stores the current text in the State, then sets an error name or, on a match, an empty
     * string that clears the error. The State is redisplayed in every case. Empty input and input
     * in the wrong format get different error names.
     */
    private boolean checkPhone() {
        boolean isSuccess;
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);
        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("r2_err_phone_empty");
            isSuccess = false;
        } else if (RegExpUtil.matchPhonenumber(phone)) {
            mPhoneState.setErrContent("");
            isSuccess = true;
        } else {
            mPhoneState.setErrContent("r2_err_phone_format");
            isSuccess = false;
        }
        mPhoneR2EtView.display(mPhoneState);
        return isSuccess;
    }

    private boolean checkPwd() {
        boolean isSuccess;
        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);
        if (TextUtils.isEmpty(pwd)) {
            mPwdState.setErrContent("r2_err_password_empty");
            isSuccess = false;
        } else if (RegExpUtil.matchPwd(pwd)) {
            mPwdState.setErrContent("");
            isSuccess = true;
        } else {
            mPwdState.setErrContent("r2_err_password_format");
            isSuccess = false;
        }
        mPwdR2EtView.display(mPwdState);
        return isSuccess;
    }

    /**
     * Both checks run before the result is tested, so both fields show their errors at the same
     * time. Combining them with a short-circuit test would skip the password check whenever the
     * phone check failed.
     */
    private void doSwitch() {
        OneLogger.d("OneSdk", "R2 Phone Switch called", "safe");
        boolean isPhoneOk = checkPhone();
        boolean isPwdOk = checkPwd();
        if (!isPhoneOk || !isPwdOk) {
            return;
        }
        OneLogger.d("OneSdk", "R2 Phone Switch begin", "safe");
        // The phone number is trimmed before it is sent, but the password is passed exactly as
        // typed.
        String phone = mPhoneR2EtView.getInputText();
        phone = phone.trim();
        String pwd = mPwdR2EtView.getInputText();
        mMrSwitchByPhonePresent.login(phone, pwd);
    }

    @Override
    protected void initPresenter() {
        if (mMrSwitchByPhonePresent == null) {
            mMrSwitchByPhonePresent = new UsernameLoginPresent(mCtx);
        }
        mMrSwitchByPhonePresent.attachView(this);
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_switchbyphone");
        }
        mR2Dialog.setContentView(mLayoutId);

        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_title_close_img");
        }
        mCloseMrTitleView = mR2Dialog.findViewById(mCloseId);
        mCloseMrTitleView.setOnCloseListener(this);
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_phone_et");
        }
        mPhoneR2EtView = mR2Dialog.findViewById(mPhoneId);
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_pwd_et");
        }
        mPwdR2EtView = mR2Dialog.findViewById(mPwdId);
        if (mSwitchId == 0) {
            mSwitchId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_btn");
        }
        mSwitchbtn = mR2Dialog.findViewById(mSwitchId);
        mSwitchbtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);
        // Calling restoreState here creates the two States before any listener set above can use
        // them.
        restoreState();
    }

    @Override
    public void onClick(View v) {
        if (mSwitchbtn == v) {
            doSwitch();
        }
    }

    @Override
    public void onClose() {
        mR2Dialog.callbackOnCancel();
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
        // The States are created only once, so a later restore shows the earlier content and
        // errors again. The phone field starts out with focus.
        if (mPhoneState == null) {
            mPhoneState = new State();
            mPhoneState.setHasFocus(true);
        }
        if (mPwdState == null) {
            mPwdState = new State();
        }
        mPhoneR2EtView.display(mPhoneState);
        mPwdR2EtView.display(mPwdState);
    }

    /**
     * Gaining focus only moves the focus flags. Losing focus validates just the field that was
     * left, so an error appears as soon as the user moves away from that field.
     */
    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        if (mPhoneR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);
                checkPhone();
            }
        } else if (mPwdR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            } else {
                mPwdState.setHasFocus(false);
                checkPwd();
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrSwitchByPhonePresent.cancelTask(1);
    }

    /**
     * Codes 101 and 106 mark the phone field and 107 marks the password field, each taking focus.
     * Codes 109, 110, 111 and -3000 show a named string as a toast, and -3001 shows nothing. Any
     * other code shows a toast such as "105 : msg".
     */
    @Override
    public void onPresentError(int type, MrError error) {
        OneLogger.d("OneSdk", "switch layout error, " + error, "safe");
        int code = error.getCode();
        if (106 == code || 101 == code) {
            mPhoneState.setErrContent("r2_err_account_no_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (107 == code) {
            mPwdState.setErrContent("r2_err_password_error");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (109 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_account_or_password_null"));
        } else if (110 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_login_error_multi"));
        } else if (111 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_account_abnormal"));
        } else if (-3000 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
        }else if (-3001 == code) {
            // no message for this code
        } else {
            OSToastUtils.show(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        OneLogger.d("OneSdk", "switch success", "safe");
        // The response is cast to ResponseLoginData and passed to the dialog, which decides what
        // happens after a successful switch.
        mR2Dialog.callbackOnSuccess((ResponseLoginData)data);
    }

}
