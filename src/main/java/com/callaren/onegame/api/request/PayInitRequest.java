/*
 * Describes the payment initialisation call, which adds no parameters of its own and only supplies
 * the fixed endpoint returned by getRequestUrl.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

public class PayInitRequest extends RequestData {

    //支付初始化接口
    private String apiUrl = "https://api.sdkhost.example/device/payInit";

    /**
     * 构造函数
     * @param context
     */
    public PayInitRequest(Context context){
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
