/*
 * Builds a login call for the user/login endpoint with type set to "code", and also adds phone and
 * code keys to the base parameters. UserNameLoginRequest posts to the same address with type
 * "username".
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class PhoneLoginRequest extends RequestData {

    //手机登录
    private String apiUrl = "https://api.sdkhost.example/user/login";

    /**
     * 构造函数
     * @param context
     */
    public PhoneLoginRequest(Context context){
        super(context);
    }

    /**
     * 构建请求参数
     * @return
     */
    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("type", "code");
        params.put("phone", "");
        params.put("code", "");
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
