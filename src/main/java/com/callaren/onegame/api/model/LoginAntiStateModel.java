/*
 * Turns the raw reply to a login anti-addiction state request into a callback result. An empty
 * body fails with a new MrError(-3000, "response is null"). Code 0 passes the parsed
 * LoginAntiStateResponse to onSuccess, and any other code fails with the server's code and
 * message.
 */
package com.callaren.onegame.api.model;

import android.text.TextUtils;

import com.callaren.onegame.api.response.LoginAntiStateResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class LoginAntiStateModel extends MrViewModel {
    /**
     * Must be set through setCallback before a reply arrives, because both outcomes call it
     * directly.
     */
    private MrCallback callback;

    public void setCallback(MrCallback callback) {
        this.callback = callback;
    }

    public LoginAntiStateModel(MrBasePresent basePresent, RequestData requestData) {
        super(basePresent, requestData);
    }

    @Override
    protected void handleResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            onOpFail(new MrError(-3000, "response is null"));
        } else {
            LoginAntiStateResponse response = new LoginAntiStateResponse(jsonStr);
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
    public void onOpFail(MrError error) {
        callback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        callback.onSuccess(responseData);
    }
}
