/*
 * Parses the server reply of a request as a BindPhoneResponse and reports the result to the
 * presenter given at construction. handleResponse picks success or failure, and onOpSuccess and
 * onOpFail just forward to mR2Present.
 */
package com.callaren.sdk.model.d;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class BindPhoneModel extends MrViewModel {
    public BindPhoneModel(MrBasePresent mR2Present, RequestData R2RequestData) {
        super(mR2Present, R2RequestData);
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply is never parsed; it goes to the presenter as the shared NULL_ERROR
        // instead.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        BindPhoneResponse bindPhoneData = new BindPhoneResponse(response);
        int code = bindPhoneData.getCode();
        // Only code 0 is a success; any other code is copied, with the server's message, into a
        // new MrError.
        if (code == 0) {
            onOpSuccess(bindPhoneData);
        } else {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(bindPhoneData.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        mR2Present.onModelSuccess(response);
    }
}
