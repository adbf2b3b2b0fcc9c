/*
 * Submits real-name verification. The uid, username, ID card number and full name passed in are
 * added to the base parameters and sent to the extend realname endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RealNameRequest2 extends RequestData {

    private String uid;
    private String username;
    private String idCardNum;
    private String fullName;

    public RealNameRequest2(Context context, String uid, String username, String idCardNum, String fullName) {
        super(context);
        this.uid = uid;
        this.username = username;
        this.idCardNum = idCardNum;
        this.fullName = fullName;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put("uid", uid);
        requestParams.put("username", username);
        // The wire keys are fixed lower-case strings written separately from the field names, so
        // renaming a field does not change what is sent.
        requestParams.put("idcardnum", idCardNum);
        requestParams.put("fullname", fullName);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gameservice.example/sdk/?ct=extend&ac=realname";
    }
}
