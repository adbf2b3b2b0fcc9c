/*
 * Turns the raw response body of a role-login request into a LoginRoleResponse and reports the
 * outcome through the callback handed to the constructor. handleResponse sends an empty body or a
 * non-zero code to onOpFail and code 0 to onOpSuccess. Each of those two methods only forwards to
 * the callback.
 */
package com.callaren.onegame.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.onegame.api.response.LoginRoleResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class LoginRoleModel extends MrViewModel {
    private MrCallback initCallback;
    private RequestData requestData;
    protected Context mCtx;

    /**
     * The callback is fixed at construction, so no setter call is needed before a response
     * arrives. The request data must not be null, since its context is read here.
     */
    public LoginRoleModel(MrBasePresent present, RequestData requestData, MrCallback<LoginRoleResponse> initCallback) {
        super(present, requestData);
        this.initCallback = initCallback;
        this.requestData = requestData;
        mCtx = requestData.getCtx();
    }

    @Override
    protected void handleResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        ResponseData response = new LoginRoleResponse(body);

        int code = response.getCode();
        if (code == 0) {
            onOpSuccess(response);
        } else {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(response.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        initCallback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        initCallback.onSuccess(response);
    }
}
