/*
 * Describes the device activation call, which sends the base request's parameters unchanged and
 * only supplies its own endpoint address through getRequestUrl.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

public class ActivateRequest extends RequestData {

    //激活接口
    private String apiUrl = "https://api.sdkhost.example/device/activate";

    /**
     * 构造函数
     * @param context
     */
    public ActivateRequest(Context context){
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
