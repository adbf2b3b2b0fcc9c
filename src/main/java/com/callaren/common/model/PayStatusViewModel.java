/*
 * Parses a pay-status response and reports it to the presenter. An empty body fails with
 * NULL_ERROR. Code zero with a valid signature succeeds with the parsed PayStatusResponseData,
 * while code zero with an invalid signature fails with ILLEGAL_ERROR. Any other code fails with
 * the server's code and message.
 */
package com.callaren.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.PayStatusResponseData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class PayStatusViewModel extends MrViewModel {
    protected Context context;
    public PayStatusViewModel(Context context, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseData responseData = new PayStatusResponseData(response);
            int resultCode = responseData.getCode();
            if (resultCode == 0) {
                // The signature is checked only for code zero. For example, code 0 with a bad
                // signature ends in ILLEGAL_ERROR and never reaches onOpSuccess.
                if (!responseData.validateSign()) {
                    onOpFail(MrConstants.ILLEGAL_ERROR);
                } else {
                    MrLogger.d("pay status successfully");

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
        // Unlike LoginViewModel, failures go straight to the presenter with no toast.
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
