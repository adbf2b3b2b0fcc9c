/*
 * Reads a message and a showUserAuth integer from the data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class UserAuthResponse2 extends ResponseData {

    private String message;
    private int showUserAuth;

    public UserAuthResponse2(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        message = jsonObject.optString("message", "");
        // A missing or non-numeric showUserAuth reads as 0, the same as an explicit 0 from the
        // server.
        showUserAuth = jsonObject.optInt("showUserAuth", 0);
    }

    public String getMessage() {
        return message;
    }

    public int getShowUserAuth() {
        return showUserAuth;
    }
}
