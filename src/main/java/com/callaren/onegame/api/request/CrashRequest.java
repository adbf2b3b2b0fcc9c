/*
 * Packages a crash report. The caller sets the message and the user id, and buildRequestParams
 * appends both to the base parameters for the crash endpoint returned by getRequestUrl.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class CrashRequest extends RequestData {

    //崩溃接口
    private String apiUrl = "https://api.sdkhost.example/device/crash";

    private String userId;
    private String message;

    /**
     * 构造函数
     * @param context
     */
    public CrashRequest(Context context){
        super(context);
    }

    /**
     * 构建请求参数
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {

        MrRequestMap params =  super.buildRequestParams();
        // Both fields are read at build time, so their setters must run first; unset fields are
        // passed as null. Unlike the role requests, no token is added here.
        params.put("message", message);
        params.put("userid", userId);
        return params;
    }

    /**
     * 获取请求地址
     * @return
     */
    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

    /**
     * 设置崩溃信息
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置userId
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
