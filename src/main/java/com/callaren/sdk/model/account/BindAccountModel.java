/*
 * Turns the reply to an account-binding request into a presenter callback: an empty reply, a
 * non-zero code or a failed signature check each end in onModelFail, and only code 0 with a valid
 * signature logs the bound username and phone and reaches onModelSuccess.
 */
package com.callaren.sdk.model.account;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class BindAccountModel extends MrViewModel {

    public BindAccountModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        // An empty or null reply never reaches parsing; the presenter gets the shared NULL_ERROR
        // instead.
        if(TextUtils.isEmpty(string)){
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseBindData data = new ResponseBindData(string);
        int code = data.getCode();
        if (0 == code) {
            // Code 0 alone is not enough; the signature must also check out, otherwise
            // ILLEGAL_ERROR is reported.
            boolean validateSign = data.validateSign();
            if (validateSign) {
                OneLogger.d("OneSdk","bind successfully","safe");
                String username = data.getUsername();
                String phone = data.getPhone();
                OneLogger.d("OneSdk","username"+" : "+username,"safe");
                OneLogger.d("OneSdk","phone"+" : "+phone,"safe");
                onOpSuccess(data);
            }else{
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // Any non-zero code, negative ones included, is copied with the server message into a
            // fresh MrError.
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
