/*
 * Builds a login call for the user/login endpoint with type set to "username", adding username and
 * password keys to the base parameters. PhoneLoginRequest uses the same endpoint with type "code".
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class UserNameLoginRequest extends RequestData {

    //用户名登录
    private String apiUrl = "https://api.sdkhost.example/user/login";

    /**
     * 构造函数
     * @param context
     */
    public UserNameLoginRequest(Context context) {
        super(context);
    }

    /**
     * 构建请求参数
     * @return
     */
    @Override
    protected MrRequestMap buildRequestParams() {

        MrRequestMap params = super.buildRequestParams();

        params.put("type", "username");
        params.put("username", "");
        params.put("password", "");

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

}
