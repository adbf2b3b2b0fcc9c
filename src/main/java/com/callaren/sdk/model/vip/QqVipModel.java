/*
 * Turns a VIP request reply into presenter callbacks: empty replies give NULL_ERROR, non-zero
 * codes an MrError copied from the server's code and message, invalid signatures ILLEGAL_ERROR,
 * and code 0 with a valid signature onModelSuccess with the parsed response.
 */
package com.callaren.sdk.model.vip;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.QqVipResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class QqVipModel extends MrViewModel {

    public QqVipModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        if(TextUtils.isEmpty(string)){
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // Held as ResponseData since only the shared code, message and signature are read before
        // it is passed on.
        ResponseData data = new QqVipResponse(string);
        int code = data.getCode();
        if (0 == code) {
            boolean validateSign = data.validateSign();
            if (validateSign) {
                OneLogger.d("OneSdk","request qq vip successfully","safe");

                onOpSuccess(data);
            }else{
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // Any non-zero code, negative ones included, counts as failure.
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
