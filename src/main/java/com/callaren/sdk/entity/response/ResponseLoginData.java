/*
 * Parses a login response into string fields: token, uid, username, account name, vsign, isnew,
 * user type, phone and isrt, each defaulting to "".
 */
package com.callaren.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

public class ResponseLoginData extends ResponseData {

    /**
     * All fields stay null if the response has no data object, because parseData is then not
     * called.
     */
    private String mToken, mUid, mUsername, mAccountName, mVsign, mIsNew, mUserType, mPhone, mIsRT;

    public ResponseLoginData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        mToken = dataJSON.optString("token", "");

        // the uid is taken from "rid" when present, otherwise from "userid"
        String uidKey;
        String rid = dataJSON.optString("rid", "");
        // Example: {"rid":"7","userid":"3"} gives uid "7", while {"rid":"","userid":"3"} gives
        // "3".
        if (rid.equals("")) {
            uidKey = "userid";
        } else {
            uidKey = "rid";
        }
        mUid = dataJSON.optString(uidKey, "");
        mUsername = dataJSON.optString("username", "");
        mAccountName = dataJSON.optString("accountname", "");
        mVsign = dataJSON.optString("vsign", "");
        mIsNew = dataJSON.optString("isnew", "");
        mUserType = dataJSON.optString("usertype", "");
        mPhone = dataJSON.optString("phone", "");
        mIsRT = dataJSON.optString("isrt", "");
        // An empty or missing token is replaced with "1", so the token is never empty once
        // parseData has run.
        if (TextUtils.isEmpty(mToken)) {
            mToken = "1";
        }
    }

    public String getLoginToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getmAccountName() {
        return mAccountName;
    }

    public String getVsign() {
        return mVsign;
    }

    /**
     * True only for the string "1"; optString also turns a numeric 1 into "1".
     */
    public boolean isNew() {
        return "1".equals(mIsNew);
    }

    public String getUserType() {
        return mUserType;
    }

    public String getPhone() {
        return mPhone;
    }

    public boolean isRT() {
        return "1".equals(mIsRT);
    }

}
