/*
 * Logs in with a saved token. The caller sets the token and the user id, and buildRequestParams
 * adds both to the base parameters. The token is taken from setToken, not looked up from
 * MrLoginTokenUtil.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class TokenLoginRequest extends RequestData {

    //token登录
    private String apiUrl = "https://api.sdkhost.example/user/tokenLogin";
    /**
     * Both fields start as null and stay so until their setters run. They are package-private, so
     * classes in this package can also assign them directly.
     */
    String token = null;
    String userId = null;

    /**
     * 构造函数
     * @param context
     */
    public TokenLoginRequest(Context context){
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
        params.put("userid", userId);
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


    /**
     * 设置token
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置userId
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
