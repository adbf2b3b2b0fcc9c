/*
 * Reports a login-time update to the extend updateLoginTime endpoint, adding the caller's uid and
 * type to the base parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class UpdateLoginTimeRequest extends RequestData {

    private String uid;
    private String type;

    /**
     * Both values are stored as given and sent unchanged; nothing is validated or defaulted here.
     */
    public UpdateLoginTimeRequest(Context context, String uid, String type) {
        super(context);
        this.uid = uid;
        this.type = type;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put("uid", uid);
        requestParams.put("type", type);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gameservice.example/sdk/?ct=extend&ac=updateLoginTime";
    }
}
