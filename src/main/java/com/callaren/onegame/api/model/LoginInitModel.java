/*
 * Turns the raw reply to a login-init request into a callback result. An empty body fails with
 * MrConstants.NULL_ERROR, and a parsed LoginInitResponse with code 0 goes to onSuccess. Any other
 * code becomes an MrError carrying the server's code and message.
 */
package com.callaren.onegame.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.onegame.api.response.LoginInitResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class LoginInitModel extends MrViewModel {
    protected Context mCtx;
    /**
     * Must be set through setCallback before the reply is handled, since both outcomes call it
     * with no null check.
     */
    private MrCallback activateCallback;
    private RequestData requestData;

    public LoginInitModel(MrBasePresent p, RequestData rd) {
        super(p, rd);
        requestData = rd;
        // The context is read from the request data, so rd must not be null.
        mCtx = rd.getCtx();
    }

    public void setCallback(MrCallback callback) {
        activateCallback = callback;
    }

    @Override
    protected void handleResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            LoginInitResponse response = new LoginInitResponse(jsonStr);
            int code = response.getCode();
            // For example, code 5 with message m reaches onFail as MrError(5, m).
            if (code == 0) {
                onOpSuccess(response);
            } else {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(response.getMsg());
                onOpFail(error);
            }
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        activateCallback.onSuccess(responseData);
    }

    @Override
    public void onOpFail(MrError error) {
        activateCallback.onFail(error);
    }
}
