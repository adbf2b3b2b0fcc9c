/*
 * Parses the server reply of a request as a MessageListResponse and hands the outcome to the
 * presenter given at construction. handleResponse picks the branch, and both onOp methods just
 * forward to mR2Present.
 */
package com.callaren.sdk.model.d;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.MessageListResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class RealNameModel2 extends MrViewModel {
    public RealNameModel2(MrBasePresent mR2Present, RequestData R2RequestData) {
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
        // A null or empty reply skips parsing and is reported as the shared NULL_ERROR.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        MessageListResponse verifyData = new MessageListResponse(response);
        int code = verifyData.getCode();
        // Code 0 passes the parsed list response on unchanged; any other code becomes an MrError
        // carrying that code and the server's message.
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
