/*
 * Requests the init-way data through InitWayModel and forwards the outcome to the caller's
 * callback.
 */
package com.callaren.oneCore.handle;

import android.content.Context;

import com.callaren.oneCore.api.model.InitWayModel;
import com.callaren.oneCore.api.request.InitWayRequest;
import com.callaren.oneCore.api.response.InitWayResponse;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

public class InitWayHandler {

    /**
     * The model's error is dropped: callbackInter.onFail always receives null, so callers must not
     * read the error. On success, the InitWayResponse is passed on unchanged.
     */
    public static void requestLoginWay(Context context, OneCallbackInter callbackInter){
        InitWayRequest request=new InitWayRequest(context);
        InitWayModel model=new InitWayModel(request);
        model.setCallback(new OneCallbackInter<InitWayResponse>() {
            @Override
            public void onFail(MrError error) {
                callbackInter.onFail(null);
            }

            @Override
            public void onSuccess(InitWayResponse response) {
                callbackInter.onSuccess(response);
            }
        });
        model.executeTask();

    }

}
