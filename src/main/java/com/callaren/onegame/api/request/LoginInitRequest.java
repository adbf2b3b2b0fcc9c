/*
 * Describes the login initialisation call, which sends the base request's parameters unchanged to
 * the fixed endpoint returned by getRequestUrl.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

public class LoginInitRequest extends RequestData {

    //登录初始化接口
    private String apiUrl = "https://api.sdkhost.example/device/loginInit";

    /**
     * 构造函数
     * @param context
     */
    public LoginInitRequest(Context context){
        super(context);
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
