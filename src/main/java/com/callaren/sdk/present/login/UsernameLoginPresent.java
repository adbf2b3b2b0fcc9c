/*
 * Signs in with username and password through LoginRequest and LoginModel. On success it records
 * only the username in preferences, then notifies the view with action 1. Unlike
 * AccountLoginPresent it writes no uid, password, account list entry or database row here.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.LoginRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.LoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class UsernameLoginPresent implements MrBasePresent {

    private Context context;
    /**
     * Kept from login so onModelSuccess can save it; the password goes straight into the request
     * and is not kept.
     */
    private String username;
    private MrBaseView view;
    private MrBaseModel model;

    public UsernameLoginPresent(Context context) {
        this.context = context;
    }

    public void login(String username, String password) {
        this.username = username;
        if (isViewAttached()) {
            view.showLoading();
        }
        LoginRequest loginRequest = new LoginRequest(context, username, password);
        model = new LoginModel(context, this, loginRequest);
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
        if (isViewAttached() && success) {
            // Reported under the caller's action and only when the model confirms the
            // cancellation.
            view.onPresentError(action, MrConstants.CANCEL_ERROR);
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
        OneLogger.d("OneSdk", "Login Model on fail", "safe");
        if ( isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OneLogger.d("OneSdk", "Login Model on success", "safe");
        // The username is saved before the view check, so it is stored even if the view was
        // detached while the request ran.
        SharedPreferenceUtil.putUsername(context,username);
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
