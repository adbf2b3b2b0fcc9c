/*
 * Sends the real-name check request and forwards the outcome to the presenter. handleResponse
 * parses a non-empty body into a RealNameResponse2. Code 0 goes to onModelSuccess. Any other code,
 * or an empty body, goes to onModelFail as an MrError.
 */
package com.callaren.sdk.model.realname;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.RealNameResponse2;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class RealNameCheckModel extends MrViewModel {
    public RealNameCheckModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            onOpFail(MrConstants.NULL_ERROR);
        } else
        {
            ResponseData responseData = new RealNameResponse2(result);
            // The code is read through the base ResponseData type, so no cast is needed here.
            int  code         = responseData.getCode();
            if (code == 0)
            {
                onOpSuccess(responseData);
            }else{
                // The error keeps the server's code and message for the presenter.
                MrError error = new MrError();
                error.setCode(code);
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
