/*
 * Wraps any non-empty reply in a TradeMobileResponse and hands it to the presenter as a success,
 * without looking at the code or a signature; only an empty or null reply becomes NULL_ERROR.
 */
package com.callaren.sdk.model.account;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.TradeMobileResponse;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class DataFetchModel extends MrViewModel {


    public DataFetchModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String string) {
        if(TextUtils.isEmpty(string)){
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // Even a non-zero server code lands in onModelSuccess here, so the receiver has to read it
        // from the data.
        ResponseData data = new TradeMobileResponse(string);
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
