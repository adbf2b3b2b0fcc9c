/*
 * Parses the server reply of a request as a MessageDetailResponse and reports the result to the
 * presenter given at construction. handleResponse chooses success or failure, and both onOp
 * methods just forward to mR2Present.
 */
package com.callaren.sdk.model.d;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.MessageDetailResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class VerifyModel extends MrViewModel {
    public VerifyModel(MrBasePresent mR2Present, RequestData R2RequestData) {
        super(mR2Present, R2RequestData);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply is reported as the shared NULL_ERROR without building a response
        // object.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        MessageDetailResponse verifyData = new MessageDetailResponse(response);
        int code = verifyData.getCode();
        // Code 0 means success; any other code is wrapped in a new MrError together with the
        // server's message.
        if (code == 0) {
            onOpSuccess(verifyData);
        } else {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(verifyData.getMsg());
            onOpFail(error);
        }
    }
}
