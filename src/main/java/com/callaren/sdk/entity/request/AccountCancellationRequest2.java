/*
 * Posts only the uid, on top of the common fields, to GET_DeLInfo_URL.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class AccountCancellationRequest2 extends RequestData {

    private String uid;

    public AccountCancellationRequest2(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Every key from super, time included, is signed together with uid when the request is
        // sent.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GET_DeLInfo_URL;
    }
}
