package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class TokenLoginRequest2 extends RequestLoginData {

    private String token;

    public TokenLoginRequest2(Context context, String token) {
        super(context, TYPE.TOKEN);
        this.token = token;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put("token", token);
        return requestParams;
    }
}
