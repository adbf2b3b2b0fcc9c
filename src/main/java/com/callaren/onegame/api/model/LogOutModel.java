/*
 * Turns the raw reply to a logout request into a callback result. An empty body fails with
 * MrConstants.NULL_ERROR, and a parsed LogOutResponse with code 0 goes to onSuccess. Any other
 * code becomes an MrError with the server's code and message.
 */
package com.callaren.onegame.api.model;

import android.text.TextUtils;

import com.callaren.onegame.api.response.LogOutResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class LogOutModel extends MrViewModel {
    /**
     * Must be set through setCallback before the reply is handled, because both outcomes call it
     * with no null check.
     */
    private MrCallback callback;

    public void setCallback(MrCallback callback) {
        this.callback = callback;
    }

    public LogOutModel(MrBasePresent basePresent, RequestData requestData) {
        super(basePresent, requestData);
    }

    @Override
    protected void handleResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            LogOutResponse response = new LogOutResponse(jsonStr);
            int code = response.getCode();
            // Only code 0 succeeds; for example, code 5 with message m fails as MrError(5, m).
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
