/*
 * Sends a request and reports only whether the reply code is 0, parsing the body as an
 * EmptyResponse.
 */
package com.callaren.sdk.model.d;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.EmptyResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * Sends a request whose reply carries nothing but its code. The presenter may be null.
 */
public class RequestTask extends MrViewModel {

    public RequestTask(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty body fails with NULL_ERROR before any parsing.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseData data = new EmptyResponse(response);
        // Code 0 is the only success; any other code reaches the presenter as an MrError with the
        // server's code and message.
        if (data.getCode() == 0) {
            onOpSuccess(data);
        } else {
            onOpFail(new MrError(data.getCode(), data.getMsg()));
        }
    }

    @Override
    public void onOpFail(MrError error) {
        // The failure is logged even when no presenter is there to receive it.
        OneLogger.d("OneSdk", "request task failed : " + error, "safe");
        // With a null presenter the result is simply dropped.
        if (mR2Present != null) {
            mR2Present.onModelFail(error);
        }
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        if (mR2Present != null) {
            mR2Present.onModelSuccess(data);
        }
    }
}
