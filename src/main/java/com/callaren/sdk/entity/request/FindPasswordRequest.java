/*
 * Builds the password-reset request. The phone, new password and verification code given to the
 * constructor are added on top of the base RequestData parameters, and the request goes to the
 * user findpsw endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class FindPasswordRequest extends RequestData {

    private String phone;
    private String password;
    private String verifyCode;

    public FindPasswordRequest(Context context, String phone, String password, String verifyCode) {
        super(context);
        this.phone = phone;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put("phone", phone);
        // The verification code is sent under the key "verify", not under the field's name.
        requestParams.put("verify", verifyCode);
        requestParams.put("password", password);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gameservice.example/sdk/?ct=user&ac=findpsw";
    }
}
