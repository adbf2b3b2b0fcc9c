/*
 * Parses product information from a response body into a ProductInfoResponse. It then delivers
 * that response, or an MrError built from the server's code and message, to the callback given
 * through setCallback. The callback must be set before the response arrives, because both outcome
 * methods call it directly.
 */
package com.callaren.onegame.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.onegame.api.response.ProductInfoResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class ProductInfoModel extends MrViewModel{
    private MrCallback ProductInfoCallback;
    private RequestData requestData;
    protected Context mCtx;

    public ProductInfoModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.requestData = requestData;
        mCtx = requestData.getCtx();
    }

    @Override
    protected void handleResponse(String body) {
        // An empty body ends here with the shared null-response error, so parsing is skipped.
        if (TextUtils.isEmpty(body)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        ResponseData response = new ProductInfoResponse(body);

        int code = response.getCode();
        if (code == 0) {
            onOpSuccess(response);
        } else {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(response.getMsg());
            onOpFail(error);
        }

    }

    @Override
    public void onOpFail(MrError error) {
        ProductInfoCallback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        // The downcast holds for calls from handleResponse, which passes the ProductInfoResponse
        // it created, so the callback receives that concrete type.
        ProductInfoCallback.onSuccess((ProductInfoResponse) response);
    }

    public void setCallback(MrCallback callback) {
        this.ProductInfoCallback = callback;
    }
}
