package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Reads the user's details for the token the login page hands over. isnew is not sent; the
 * model adds it to the reply.
 */
public class UserInfoByTokenRequest extends RequestData {

    //根据token获取用户信息
    private String apiUrl = "https://api.sdkhost.example/user/getUserInfoByToken";
    String token = null;
    String userid = null;
    String isNew = null;

    /**
     * 构造函数
     * @param context
     */
    public UserInfoByTokenRequest(Context context) {
        super(context);
    }

    /**
     * 构建请求参数
     * @return
     */
    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("token", token);
        params.put("userid", userid);
        return params;
    }

    /**
     * 重写getRequestUrl
     * @return
     */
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

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsNew() {
        return isNew;
    }
}
