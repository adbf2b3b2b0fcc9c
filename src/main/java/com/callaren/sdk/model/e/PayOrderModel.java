/*
 * Parses a payment order reply as a PayOrderResponse and reports to the presenter given at
 * construction. Success needs two checks in order: the server code must be 0, and then the
 * response's own signature check must pass. Both onOp methods just forward to mR2Present.
 */
package com.callaren.sdk.model.e;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.PayOrderResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class PayOrderModel extends MrViewModel {
    public PayOrderModel(MrBasePresent R2Present, RequestData R2RequestData) {
        super(R2Present, R2RequestData);
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply fails at once with NULL_ERROR.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        PayOrderResponse placeOrderData = new PayOrderResponse(response);
        int code = placeOrderData.getCode();
        if (code == 0) {
            // Even with code 0, a reply whose validateSign returns false is rejected with
            // ILLEGAL_ERROR, so the presenter never receives it as a success.
            if (placeOrderData.validateSign()) {
                onOpSuccess(placeOrderData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // A non-zero code skips the signature check and becomes an MrError with the server's
            // code and message.
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(placeOrderData.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        mR2Present.onModelSuccess(response);
    }
}
