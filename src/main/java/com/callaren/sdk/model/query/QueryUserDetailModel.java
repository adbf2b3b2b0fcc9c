/*
 * Turns a user-detail query reply into a presenter callback. An empty reply fails with NULL_ERROR.
 * A reply parsed as PayCodeResponse succeeds only on code 10000, and any other code fails with the
 * server's code and message.
 */
package com.callaren.sdk.model.query;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.PayCodeResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class QueryUserDetailModel extends MrViewModel {
    protected Context context;

    public QueryUserDetailModel(Context context, MrBasePresent mR2Present,RequestData R2RequestData) {
        super(mR2Present,R2RequestData);
        this.context = context;
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // No sign check is made on this reply, unlike the user-info query.
        PayCodeResponse verifyData = new PayCodeResponse(response);
        int code = verifyData.getCode();
        // This endpoint reports success with code 10000
        if (code == 10000) {
            onOpSuccess(verifyData);
        } else {
            // For example, a reply with code 1 and msg "x" reaches the presenter as an MrError
            // carrying 1 and "x"; code 0 also fails here.
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(verifyData.getMsg());
            onOpFail(error);
        }
    }
}
