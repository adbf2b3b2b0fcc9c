/*
 * Fetches the terms page details: the reply is parsed as a NoticeResponse, and only code 0 with a
 * valid signature logs the title and url and hands the response to the presenter's onModelSuccess.
 * Empty replies, non-zero codes and failed signature checks each become an onModelFail call.
 */
package com.callaren.sdk.model.account;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.NoticeResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class TermsUrlModel extends MrViewModel {

    public TermsUrlModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        if(TextUtils.isEmpty(string)){
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // Declared as NoticeResponse rather than ResponseData because getTitle and getUrl are read
        // below.
        NoticeResponse data = new NoticeResponse(string);
        int code = data.getCode();
        if (0 == code) {
            boolean validateSign = data.validateSign();
            if (validateSign) {
                OneLogger.d("OneSdk","require terms url successfully","safe");
                String title = data.getTitle();
                String url = data.getUrl();
                OneLogger.d("OneSdk","title"+" : "+title,"safe");
                OneLogger.d("OneSdk","url"+" : "+url,"safe");
                onOpSuccess(data);
            }else{
                // A signature mismatch is reported with the shared ILLEGAL_ERROR, not the server's
                // code.
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // Non-zero code path: the server's code and message are copied into a new MrError.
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
