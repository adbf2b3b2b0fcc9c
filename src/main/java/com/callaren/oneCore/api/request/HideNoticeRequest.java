package com.callaren.oneCore.api.request;

import android.content.Context;

import java.util.HashMap;

/**
 * Tells the server not to show a notice to this user again. userid, token and messageid are
 * added to the common fields and signed with them.
 */
public class HideNoticeRequest extends RequestData {

    private String apiUrl = "https://newapi.sdkhost.example/message/hideNotice";

    private String token;
    private String userid;
    private String messageid;

    public HideNoticeRequest(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        HashMap requestParams = super.buildRequestParams();
        requestParams.put("token", token);
        requestParams.put("userid", userid);
        requestParams.put("messageid", messageid);

        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
}
