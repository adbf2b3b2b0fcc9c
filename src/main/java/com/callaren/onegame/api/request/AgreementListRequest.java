/*
 * Describes the agreement list call, which sends the base request's parameters, except that the
 * MAC lookup is overridden, to the fixed endpoint returned by getRequestUrl.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

public class AgreementListRequest extends RequestData {

    //协议列表接口
    private String apiUrl = "https://api.sdkhost.example/device/getAuthList";

    /**
     * 构造函数
     * @param context
     */
    public AgreementListRequest(Context context){
        super(context);
    }

    /**
     * 获取MAC地址
     * @return
     */
    @Override
    protected String getMac() {
        // Overrides the base class's MAC lookup with a constant for this request only.
        return "";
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
