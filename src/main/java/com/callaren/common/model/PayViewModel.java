/*
 * Parses the pay-order response as ThirdResponsePayData and forwards the result to the presenter,
 * using the same empty-body, result-code and signature checks. Success passes the whole parsed
 * response to onModelSuccess. Failure passes an MrError that is either a shared constant or one
 * built from the server's code and message. No context is held, so nothing is shown to the user.
 */
package com.callaren.common.model;

import android.text.TextUtils;

import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class PayViewModel extends MrViewModel {


    public PayViewModel(MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseData responseData = new ThirdResponsePayData(response);
            int resultCode = responseData.getCode();
            // Only code zero is treated as success. Any nonzero value skips the signature check
            // and becomes an MrError carrying that code.
            if (resultCode == 0) {
                if (!responseData.validateSign()) {
                    onOpFail(MrConstants.ILLEGAL_ERROR);
                } else {
                    MrLogger.d("pay successfully");

                    onOpSuccess(responseData);
                }
            } else {
                MrError error = new MrError();
                error.setCode(resultCode);
                error.setMsg(responseData.getMsg());
                onOpFail(error);
            }
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
