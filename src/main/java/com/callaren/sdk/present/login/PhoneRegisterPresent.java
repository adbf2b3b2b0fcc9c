/*
 * Registers or signs in by phone number in two steps: requireCode requests a code of the REGISTER
 * type, and register sends phone, password and code through LoginModel as a "phone" login. As in
 * FindPwdPresent, the running step is recorded in action as 21 or 22, and each step keeps its own
 * model for cancelTask. A successful register stores the reply's uid and username with the entered
 * phone and password in preferences, the local account list and the user database. The view is
 * then told which step succeeded, based on the response type.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.request.RequestLogin;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.LoginModel;
import com.callaren.sdk.model.account.VerifyCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class PhoneRegisterPresent implements MrBasePresent {

    private Context context;
    private MrBaseView view;
    private MrBaseModel requireCodeModel;
    private MrBaseModel registerModel;

    private String phone;
    private String password;
    /**
     * Holds the step started last; onModelFail reports under this value, so overlapping requests
     * are tagged with the newer one.
     */
    private int action;

    public PhoneRegisterPresent(Context context) {
        this.context = context;
    }

    public void requireCode(String phoneNumber) {
        action = 21;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(context, phoneNumber,
                RequestCodeData.Type.REGISTER);
        requireCodeModel = new VerifyCodeModel(this, requestCodeData);
        requireCodeModel.executeTask();
    }

    /**
     * phone and password are held in fields because onModelSuccess saves the values the user
     * entered, not ones read from the reply.
     */
    public void register(String phone, String password, String code) {
        action = 22;
        this.phone = phone;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestLogin requestLogin = new RequestLogin(context, phone, password, "phone", code);
        registerModel = new LoginModel(context, this, requestLogin);
        registerModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(MrError error) {
        OneLogger.d("OneSdk", "FPhone Register MODEL on fail", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(action, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OneLogger.d("OneSdk", "Phone Register MODEL on success", "safe");
        // Both checks matter: action can already be 22 when a late code reply arrives, and the
        // type check keeps the cast below valid.
        if (action == 22 && data instanceof ResponseLoginData) {
            /**
             * 保存数据
             */
            ResponseLoginData loginData = (ResponseLoginData) data;
            String uid = loginData.getUid();
            // Unlike AccountLoginPresent, the username comes from the server reply, while the
            // stored phone and password are the ones the user typed.
            String username = loginData.getUsername();
            SharedPreferenceUtil.putUserId(context, uid);
            SharedPreferenceUtil.putUsername(context, username);
            SharedPreferenceUtil.putPhone(context, phone);
            SharedPreferenceUtil.putPassword(context, password);
            // The remembered account is keyed by phone, which matches how FindPwdPresent rekeys an
            // entry once a phone is stored.
            SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(phone, password));
            /**
             * 保存到数据库
             */
            MrUserInfoDbHelper.AccountInfoEntity accountInfo =
                    new MrUserInfoDbHelper.AccountInfoEntity(uid, username, phone, password);
            MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(context);
            mrUserInfoDbHelper.insertAccountInfo(accountInfo);
        }
        if (isViewAttached()) {
            view.dismissLoading();
            // The response type, not the action field, picks 22 or 21, so the view gets the step
            // that actually answered.
            view.onPresentSuccess(data instanceof ResponseLoginData ? 22 : 21, data);
        }
    }

    @Override
    public void cancelTask(int action) {
        boolean success = false;
        // Any action other than 21 or 22 leaves success false, so nothing is cancelled or
        // reported.
        switch (action) {
            case 21:
                if (requireCodeModel != null) {
                    OneLogger.d("OneSdk", "user cancel the require code task", "safe");
                    success = requireCodeModel.cancelTask();
                }
                break;
            case 22:
                if (registerModel != null) {
                    OneLogger.d("OneSdk", "user cancel the phone register task", "safe");
                    success = registerModel.cancelTask();
                }
                break;
        }
        if (isViewAttached() && success) {
            MrError error = new MrError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(action, error);
        }
    }
}
