/*
 * Handles the reply to a verification-code request, parsed as a NewUserResponse. An empty reply
 * gives NULL_ERROR, a non-zero code gives an MrError with the server's code and message, a bad
 * signature gives ILLEGAL_ERROR, and only code 0 with a valid signature reaches onModelSuccess
 * with the parsed response.
 */
package com.callaren.sdk.model.account;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.NewUserResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 验证码
 */

public class VerifyCodeModel extends MrViewModel {

    public VerifyCodeModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        if(TextUtils.isEmpty(string)){
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // Only the base fields are read here; the full NewUserResponse still goes to the presenter
        // as the success payload.
        ResponseData data = new NewUserResponse(string);
        int code = data.getCode();
        if (0 == code) {
            // The signature is checked only once the code is 0.
            boolean validateSign = data.validateSign();
            if (validateSign) {
                OneLogger.d("OneSdk","request verify code successfully","safe");
                onOpSuccess(data);
            }else{
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(data.getMsg());
            onOpFail(mrError);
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
