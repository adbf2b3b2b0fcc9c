/*
 * Keeps the uid, username and phone from a user-detail reply; QueryUserInfoModel reads them only
 * after the code is 0 and the signature checks out.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

public class UserDetailResponse extends ResponseData {

    private String uid;
    private String username;
    private String phone;

    public UserDetailResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // the uid is taken from "uid" when present, otherwise from "userid"
        uid = dataJSON.optString(MrConstants._UID, "");
        if (uid.equals("")) {
            // For example, {"userid":"42"} with no "uid" key gives uid "42", and if neither key is
            // present the uid stays empty.
            uid = dataJSON.optString("userid", "");
        }
        // A missing username or phone becomes an empty string, not null.
        username = dataJSON.optString(MrConstants._USERNAME, "");
        phone = dataJSON.optString(MrConstants._PHONE, "");
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
