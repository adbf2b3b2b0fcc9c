/*
 * Requests a user's notice: the token and user ID from the setters are added to the common device
 * parameters before RequestData signs and encodes them.
 */
package com.callaren.oneCore.api.request;

import android.content.Context;

import java.util.HashMap;

public class NoticeRequest extends RequestData {

    private String apiUrl = "https://newapi.sdkhost.example/message/getNotice";

    private String token;
    private String userid;

    public NoticeRequest(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        HashMap requestParams = super.buildRequestParams();
        // Both keys are always sent, even when their setters were not called, and then hold null.
        requestParams.put("token", token);
        requestParams.put("userid", userid);

        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userid = userId;
    }
}
