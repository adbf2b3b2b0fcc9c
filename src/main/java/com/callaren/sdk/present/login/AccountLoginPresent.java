/*
 * Signs in with a username and password through LoginModel, then saves the session on the device.
 * login keeps the credentials in fields before starting the model, because onModelSuccess reads
 * them back to write SharedPreferenceUtil entries and a database row once the reply supplies a
 * uid. An attached view is told to show loading at the start and later gets dismissLoading plus a
 * success or error callback tagged with action 1. With no view attached the storage still happens,
 * but nothing is shown.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestLogin;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.LoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class AccountLoginPresent implements MrBasePresent {
    private Context context;
    private MrBaseView view;

    private MrBaseModel model;
    private String username;
    private String password;

    public AccountLoginPresent(Context context) {
        this.context = context;
    }

    public void login(String username, String password) {
        this.username = username;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }
        // Type "user" and an empty last argument fill the same RequestLogin slots that
        // PhoneRegisterPresent fills with "phone" and a verification code; each call replaces the
        // model, so cancelTask reaches only the newest request.
        RequestLogin requestLogin = new RequestLogin(context,
                username, password, "user", "");
        model = new LoginModel(context, this, requestLogin);
        model.executeTask();

    }


    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }


    @Override
    public void cancelTask(int action) {
        boolean success = false;
        if (model != null) {
            success = model.cancelTask();
        }
        // Only a cancellation that the model confirms produces the -3001 error, passed back under
        // the caller's action so the view can match it to its request.
        if (isViewAttached() && success) {
            MrError error = new MrError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(action, error);
        }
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
        OneLogger.d("OneSdk", "Login Model(As an account register model) on fail", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OneLogger.d("OneSdk", "Login Model(As an account register model) on success", "safe");
        // The cast assumes LoginModel hands back a ResponseLoginData; any other subtype would
        // throw ClassCastException here.
        ResponseLoginData loginData = (ResponseLoginData) data;
        String uid = loginData.getUid();
        SharedPreferenceUtil.putUsername(context, username);
        SharedPreferenceUtil.putPassword(context, password);
        // The phone is set to an empty string so a number left by an earlier phone login is not
        // kept next to this account.
        SharedPreferenceUtil.putPhone(context, "");
        SharedPreferenceUtil.putUserId(context, uid);
        SharedPreferenceUtil.putAccounts(context,
                new LocalAccounts.Account(username, password));
        /**
         * 保存到数据库
         */
        MrUserInfoDbHelper.AccountInfoEntity accountInfo =
                new MrUserInfoDbHelper.AccountInfoEntity(uid, username, "", password);
        // The database row mirrors what was just written to preferences: uid, username, an empty
        // phone and the password.
        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(context);
        mrUserInfoDbHelper.insertAccountInfo(accountInfo);
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
