/*
 * Reports a get-code reply, parsed as CommonResponse, to the presenter. Code 0 is success, and any
 * other code becomes an MrError with the reply's code and message.
 */
package com.callaren.sdk.model.request;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.CommonResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class GetCodeModel extends MrViewModel {
    public GetCodeModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        ResponseData data = new CommonResponse(string);
        int code = data.getCode();
        if(0 == code){
            // The presenter is called directly here rather than through onOpSuccess or onOpFail;
            // both paths lead to the same presenter methods.
            mR2Present.onModelSuccess(data);
        }else{
            mR2Present.onModelFail(new MrError(data.getCode(),data.getMsg()));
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
