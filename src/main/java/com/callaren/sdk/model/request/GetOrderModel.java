/*
 * Reports a reply parsed as PhoneResponse to the presenter. Code 0 goes through onOpSuccess, and
 * any other code goes through onOpFail with the reply's code and message.
 */
package com.callaren.sdk.model.request;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.PhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class GetOrderModel extends MrViewModel {
    public GetOrderModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        ResponseData data = new PhoneResponse(string);
        int code = data.getCode();
        if (0 == code) {
            // This log line is printed only once OneLogger debug is on, and it carries no reply
            // data.
            OneLogger.d("OneSdk","getBindPhone response success","safe");
            onOpSuccess(data);
        } else {
            OneLogger.d("OneSdk","getBindPhone response failure","safe");
            // For example, code 2 with msg "m" reaches the presenter as an MrError with 2 and "m".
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
