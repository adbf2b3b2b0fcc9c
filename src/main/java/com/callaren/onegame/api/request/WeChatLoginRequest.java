/*
 * Builds the WeChat login call. The caller passes the code through setCode, and buildRequestParams
 * adds it to the base parameters for the wechatLogin endpoint.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class WeChatLoginRequest extends RequestData {

    //微信登录
    private String apiUrl = "https://api.sdkhost.example/user/wechatLogin";

    /**
     * Null until setCode runs. It is read only at build time, so setCode must be called before the
     * parameters are built.
     */
    private String code;


    /**
     * 构造函数
     * @param context
     */
    public WeChatLoginRequest(Context context) {
        super(context);
    }


    /**
     * 构建请求参数
     * @return
     */
    @Override
    protected MrRequestMap buildRequestParams() {

        MrRequestMap params = super.buildRequestParams();
        params.put("code", code);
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
     * 设置微信code
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }


}
