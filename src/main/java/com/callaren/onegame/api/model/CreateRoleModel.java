/*
 * Turns the raw reply to a role-creation report into a callback result. The callback is given in
 * the constructor rather than through a setter. An empty body fails with MrError(-3000, "response
 * is null"), code 0 passes the parsed CreateRoleResponse on, and any other code fails with the
 * server's code and message.
 */
package com.callaren.onegame.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.onegame.api.response.CreateRoleResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class CreateRoleModel  extends MrViewModel {
    protected Context mCtx;
    /**
     * Set only by the constructor. OneSdk.sendRoleCreateData passes one whose methods are empty.
     */
    private MrCallback initCallback;
    private RequestData requestData;

    public CreateRoleModel(MrBasePresent p, RequestData rd, MrCallback<CreateRoleResponse> initCallback) {
        super(p, rd);
        this.initCallback = initCallback;
        requestData = rd;
        mCtx = rd.getCtx();
    }

    @Override
    protected void handleResponse(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            onOpFail(new MrError(-3000, "response is null"));
        } else {
            CreateRoleResponse response = new CreateRoleResponse(jsonStr);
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
        initCallback.onSuccess(responseData);
    }

    @Override
    public void onOpFail(MrError error) {
        initCallback.onFail(error);
    }
}
