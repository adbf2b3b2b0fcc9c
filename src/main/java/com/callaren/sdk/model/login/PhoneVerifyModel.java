/*
 * Passes a phone-verify reply to the presenter. An empty reply fails with NULL_ERROR, and any
 * other reply is parsed as TradeVerifyInfoResponse and reported as success.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.TradeVerifyInfoResponse;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class PhoneVerifyModel extends MrViewModel {


    public PhoneVerifyModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        if(TextUtils.isEmpty(string)){
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // No code or sign is checked here, so a reply carrying an error code still reaches
        // onModelSuccess.
        ResponseData data = new TradeVerifyInfoResponse(string);
        onOpSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }
}
