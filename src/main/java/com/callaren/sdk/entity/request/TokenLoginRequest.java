/*
 * Login of type TOKEN: the caller's token is added under a literal token key, on top of the type
 * value token from the parent.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class TokenLoginRequest extends RequestLoginData {

    private String token;

    public TokenLoginRequest(Context context, String token) {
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
