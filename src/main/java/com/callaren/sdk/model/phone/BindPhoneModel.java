/*
 * Reports a phone-binding reply to the presenter, deciding success on the response code alone:
 * code 0 goes to onModelSuccess, anything else to onModelFail with the server's code and message.
 */
package com.callaren.sdk.model.phone;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class BindPhoneModel extends MrViewModel {

    public BindPhoneModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        // The raw reply goes straight to BindPhoneResponse with no empty check and no signature
        // check, so the parsed code alone decides the branch.
        ResponseData data = new BindPhoneResponse(string);
        int code = data.getCode();
        if (0 == code) {
            OneLogger.d("OneSdk","Bind phone successfully","safe");
            onOpSuccess(data);
        } else {
            OneLogger.d("OneSdk","Bind phone failure","safe");
            onOpFail(new MrError(data.getCode(), data.getMsg()));
        }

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
