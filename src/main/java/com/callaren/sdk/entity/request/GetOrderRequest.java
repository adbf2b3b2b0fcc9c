/*
 * Posts only the uid, on top of the common fields, to GET_BIND_PHONE_NUM.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class GetOrderRequest extends RequestData {

    private String uid;

    public GetOrderRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // The body is the same as in QueryTaskOneRequest and TokenRequest; only the URL tells them
        // apart.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GET_BIND_PHONE_NUM;
    }
}
