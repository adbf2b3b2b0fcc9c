/*
 * Hosts the whole login flow in one full-screen translucent dialog. Each display method creates
 * its layout on first use, binds it to this dialog and the activity, and keeps it in a field for
 * reuse. init is called again on every display, so moving between the login, register, code login,
 * password recovery and terms screens swaps content without recreating objects. callbackOnSuccess
 * and callbackOnCancel report the outcome to the caller's callback, when one was given, and then
 * dismiss.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.onegame.dataStorage.manifest.OSMateData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.view.login.MrAccountLoginLayout;
import com.callaren.sdk.view.login.MrAccountRegisterLayout;
import com.callaren.sdk.view.login.MrCodeLoginLayout;
import com.callaren.sdk.view.login.MrFindPwdLayout;
import com.callaren.sdk.view.login.MrLoginLayout;
import com.callaren.sdk.view.login.MrPhoneRegisterLayout;
import com.callaren.sdk.view.login.MrTermsLayout;

/**
 * 用户点击登录之后调入的悬浮窗
 */
public class MrLoginDialog extends MrBaseDialog {

    private Activity mAct;
    private MrCallback<ResponseLoginData> mCallback;

    private MrLoginLayout mR2LoginLayout;
    private MrPhoneRegisterLayout mR2PhoneRegisterLayout;
    private MrFindPwdLayout mR2FindPwdLayout;
    private MrTermsLayout mR2TermsLayout;
    private MrAccountLoginLayout mR2AccountLoginLayout;
    private MrAccountRegisterLayout mR2AccountRegisterLayout;
    private MrCodeLoginLayout mrCodeLoginLayout;

    public MrLoginDialog(Activity context, MrCallback<ResponseLoginData> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = context;
        this.mCallback = callback;
        init();
    }

    /**
     * Picks the first screen. Account-password login is shown when DataCacheHandler reports login
     * open and the manifest platform equals one specific value; otherwise the main login screen
     * opens with an empty username.
     */
    private void init() {
        if (DataCacheHandler.isLoginOpen() && OSMateData.getMrPlatform(mAct).equals("tencent")) {
            displayR2AccountLogin();
        }else{
            displayR2Login("");
        }
    }

    /**
     * Reports cancellation as MrConstants.CANCEL_ERROR through onFail; dismiss runs even when no
     * callback was passed.
     */
    public void callbackOnCancel() {
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    public void callbackOnSuccess(ResponseLoginData loginData) {
        if (mCallback != null) {
            mCallback.onSuccess(loginData);
        }
        dismiss();
    }

    public void displayCodeLogin() {
        if (mrCodeLoginLayout == null) {
            mrCodeLoginLayout = new MrCodeLoginLayout(this, mAct);
        }
        mrCodeLoginLayout.init();
    }

    public void displayR2AccountLogin() {
        if (mR2AccountLoginLayout == null) {
            mR2AccountLoginLayout = new MrAccountLoginLayout(this, mAct);
        }
        mR2AccountLoginLayout.init();
    }

    // 账号密码注册
    public void displayR2AccountRegister() {
        if (mR2AccountRegisterLayout == null) {
            mR2AccountRegisterLayout = new MrAccountRegisterLayout(this, mAct);
        }
        mR2AccountRegisterLayout.init();
    }

    public void displayR2FindPwd() {
        if (mR2FindPwdLayout == null) {
            mR2FindPwdLayout = new MrFindPwdLayout(this, mAct);
        }
        mR2FindPwdLayout.init();
    }

    /**
     * The username is refilled on each display and the password is always cleared; for example,
     * displayR2Login("abc") shows abc with an empty password field.
     */
    public void displayR2Login(String username) {
        if (mR2LoginLayout == null) {
            mR2LoginLayout = new MrLoginLayout(this, mAct);
        }
        mR2LoginLayout.setPopulatedUsername(username);
        mR2LoginLayout.setPopulatedPassword("");
        mR2LoginLayout.init();
    }

    // 手机注册
    public void displayR2PhoneRegister() {
        if (mR2PhoneRegisterLayout == null) {
            mR2PhoneRegisterLayout = new MrPhoneRegisterLayout(this, mAct);
        }
        mR2PhoneRegisterLayout.init();
    }

    /**
     * pageFlag is set before init and startUp, so the terms layout already has the requested page
     * when it starts.
     */
    public void displayR2Terms(String pageFlag) {
        if (mR2TermsLayout == null) {
            mR2TermsLayout = new MrTermsLayout(this, mAct);
        }
        mR2TermsLayout.setFlag(pageFlag);
        mR2TermsLayout.init();
        mR2TermsLayout.startUp();
    }

    /**
     * Empty, so the back key neither closes nor cancels the login flow.
     */
    @Override
    public void onBackPressed() {}

}
