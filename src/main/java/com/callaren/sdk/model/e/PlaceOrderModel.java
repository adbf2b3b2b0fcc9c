/*
 * Parses an order reply as a PayCodeResponse2 and reports to the presenter given at construction.
 * Success requires server code 0 followed by a passing validateSign check. Failures arrive as
 * NULL_ERROR, ILLEGAL_ERROR or an MrError built from the reply, and both onOp methods just forward
 * to mR2Present.
 */
package com.callaren.sdk.model.e;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.PayCodeResponse2;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class PlaceOrderModel extends MrViewModel {
    public PlaceOrderModel(MrBasePresent mR2Present,RequestData R2RequestData) {
        super(mR2Present,R2RequestData);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        mR2Present.onModelSuccess(response);
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply fails with NULL_ERROR before any parsing.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        PayCodeResponse2 placeOrderData = new PayCodeResponse2(response);
        int code = placeOrderData.getCode();
        if (code == 0) {
            // Code 0 alone is not enough: a failed signature check turns the reply into
            // ILLEGAL_ERROR, and only a passing one is logged and passed on.
            if (placeOrderData.validateSign()) {
                OneLogger.d("OneSdk", "place order successfully", "safe");
                onOpSuccess(placeOrderData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // A non-zero code is reported with its own code and message, and no signature check is
            // run.
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(placeOrderData.getMsg());
            onOpFail(error);
        }
    }
}
