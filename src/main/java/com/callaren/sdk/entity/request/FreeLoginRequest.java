/*
 * Login of type FREE: the parent adds the type value code and the LOGIN_URL address, and this
 * class adds the phone and its code.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Login with a phone number and the SMS code sent to it.
 */
public class FreeLoginRequest extends RequestLoginData {

    private String phone;
    private String code;

    public FreeLoginRequest(Context context, String phone, String code) {
        super(context, TYPE.FREE);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // super comes first and puts the common fields and the type key; phone and code are added
        // after them.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._PHONE, phone);
        requestParams.put(MrConstants._CODE, code);
        return requestParams;
    }
}
