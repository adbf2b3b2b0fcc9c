/*
 * Reads the user profile returned for a token: username, phone, user id, token and the new-user
 * flag, each kept as a string.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：根据token获取用户信息
 * 参数列表:
 * 属性名	        类型	说明
 * username	String	用户名
 * phone	String	手机号
 * userid	String	用户id
 * token	String	token
 * isnew	String	是否是新用户
 */
public class UserInfoByTokenResponse extends ResponseData {

    /**
     * Kept as a string and never parsed to a number; "" means the key was absent.
     */
    private String isnew;
    private String phone;
    private String token;
    private String userid;
    private String username;

    public UserInfoByTokenResponse(String httpResponse) {
        super(httpResponse);
    }

    public String getIsnew() {
        return isnew;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    protected void parseData(JSONObject object) {
        // Each missing key becomes "", so once parseData has run callers see empty strings rather
        // than null.
        username = object.optString("username", "");
        phone = object.optString("phone", "");
        userid = object.optString("userid", "");
        token = object.optString("token", "");
        isnew = object.optString("isnew", "");
    }

}
