/*
 * Keeps the username and phone number that a bind reply's data object carries.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

public class ResponseBindData extends ResponseData {

    private String username;
    private String phone;

    public ResponseBindData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Both fields fall back to an empty string when their key is missing, so the getters never
        // return null once parsing has run.
        username = dataJSON.optString(MrConstants._USERNAME, "");
        phone = dataJSON.optString(MrConstants._PHONE, "");
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
