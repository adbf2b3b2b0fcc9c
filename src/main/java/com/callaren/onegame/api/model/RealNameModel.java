/*
 * Parses the body of a real-name request into a RealNameResponse and reports the result to the
 * callback supplied at construction. handleResponse picks the path: an empty body or a non-zero
 * code goes to onOpFail, and code 0 goes to onOpSuccess.
 */
package com.callaren.onegame.api.model;

import android.text.TextUtils;

import com.callaren.onegame.api.response.RealNameResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class RealNameModel extends MrViewModel {

    private MrCallback callback;

    /**
     * Because the callback is taken in the constructor, it is in place before any response is
     * handled; no setter exists.
     */
    public RealNameModel(MrBasePresent present, RequestData requestData, MrCallback callback) {
        super(present, requestData);
        this.callback = callback;
    }

    @Override
    protected void handleResponse(String body) {

        if (TextUtils.isEmpty(body)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        ResponseData response = new RealNameResponse(body);

        int code = response.getCode();
        if (code == 0) {
            onOpSuccess(response);
        } else {
            // The MrError copies the server's code and message unchanged.
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(response.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        callback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        callback.onSuccess(response);
    }
}
