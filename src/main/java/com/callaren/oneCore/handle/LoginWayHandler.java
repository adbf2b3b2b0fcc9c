/*
 * Requests the login-way data through LoginWayModel and forwards the outcome to the caller's
 * callback.
 */
package com.callaren.oneCore.handle;

import android.app.Activity;

import com.callaren.oneCore.api.model.LoginWayModel;
import com.callaren.oneCore.api.request.LoginWayRequest;
import com.callaren.oneCore.api.response.LoginWayResponse;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

public class LoginWayHandler {

    /**
     * On failure, the MrError is dropped and callbackInter.onFail receives null. On success, the
     * LoginWayResponse is passed on unchanged.
     */
    public static void requestLoginWay(Activity context, OneCallbackInter callbackInter){
        LoginWayRequest request=new LoginWayRequest(context);
        LoginWayModel model=new LoginWayModel(request);
        model.setCallback(new OneCallbackInter<LoginWayResponse>() {
            @Override
            public void onFail(MrError error) {
                callbackInter.onFail(null);
            }

            @Override
            public void onSuccess(LoginWayResponse response) {
                callbackInter.onSuccess(response);
            }
        });
        model.executeTask();

    }

}
