/*
 * Sends uid, phone and code to BIND_PHONE_URL; all three come from the constructor and have no
 * setters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class BindPhoneRequest extends RequestData {

    private String uid;
    private String phone;
    private String code;

    public BindPhoneRequest(Context context, String uid, String phone, String code) {
        super(context);
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Nothing here checks phone or code; they go into the map as given.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        requestParams.put(MrConstants._PHONE, phone);
        requestParams.put(MrConstants._CODE, code);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        // Differs from BIND_URL, which BindRequest uses and which also takes a password.
        return MrConstants.BIND_PHONE_URL;
    }
}
