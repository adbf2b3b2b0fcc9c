/*
 * Builds the auth description request. A caller sets type, and buildRequestParams then adds it to
 * the base parameters. The IMEI and MAC lookups are overridden with constants for this request.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class AuthDescRequest extends RequestData {

    //权限说明接口
    private String apiUrl = "https://api.sdkhost.example/device/getAuthDesc";

    private String type;

    /**
     * 构造函数
     * @param context
     */
    public AuthDescRequest(Context context){
        super(context);
    }

    /**
     * 重写buildRequestParams
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // type is read when the parameters are built, so setType must be called first or null is
        // sent.
        params.put("type", type);
        return params;
    }

    /**
     * 获取IMEI号
     * @return
     */
    @Override
    protected String getImei() {
        return "";
    }

    /**
     * 获取MAC地址
     * @return
     */
    @Override
    protected String getMac() {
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

    public void setType(String type) {
        this.type = type;
    }
}
