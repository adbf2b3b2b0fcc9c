/*
 * Reads the user's real-name record: a verification status, a real name and an ID card number.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：查询用户实名信息
 * 参数列表:
 * 属性名		类型	    说明
 * authStatus	Integer	是否实名，1实名通过，0未实名
 * truename	    String	真实姓名
 * idcard	    String	身份证号
 */
public class UserAuthResponse extends ResponseData {

    private int authStatus;
    private String idcard;
    private String truename;

    public UserAuthResponse(String httpResponse) {
        super(httpResponse);
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getTruename() {
        return truename;
    }

    @Override
    protected void parseData(JSONObject object) {
        // authStatus falls back to 0, the value documented for no real name, so a missing key and
        // an unverified user read alike; the two strings fall back to "".
        authStatus = object.optInt("authStatus", 0);
        truename = object.optString("truename", "");
        idcard = object.optString("idcard", "");
    }

}
