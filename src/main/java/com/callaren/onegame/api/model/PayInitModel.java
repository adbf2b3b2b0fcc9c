/*
 * Handles the reply to a payment-initialisation request by parsing it into a PayInitResponse and
 * reporting success or failure to the payment callback. handleResponse decides the branch, code 0
 * versus anything else, and onOpSuccess and onOpFail just pass the result on. This means
 * setCallback has to run before the response is processed.
 */
package com.callaren.onegame.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.onegame.api.response.PayInitResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class PayInitModel extends MrViewModel {

    protected Context mCtx;
    private RequestData requestData;
    private MrCallback payCallback;

    public PayInitModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.requestData = requestData;
        mCtx = requestData.getCtx();
    }

    @Override
    protected void handleResponse(String body) {
        // A null or zero-length body is reported with the shared MrConstants.NULL_ERROR instead of
        // being parsed.
        if (TextUtils.isEmpty(body)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        ResponseData response = new PayInitResponse(body);

        int code = response.getCode();
        if (code == 0) {
            onOpSuccess(response);
        } else {
            // A non-zero code is copied, together with its message, into a fresh MrError.
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(response.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        payCallback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        payCallback.onSuccess(response);
    }

    public void setCallback(MrCallback payCallback) {
        this.payCallback = payCallback;
    }
}
