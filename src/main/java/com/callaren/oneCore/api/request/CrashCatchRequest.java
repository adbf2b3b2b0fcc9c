/*
 * Builds the crash-report request. Callers set the message and user ID, and the overridden
 * buildRequestParams adds both to the common fields that RequestData signs and encodes. The
 * setters must run before getRequestParams, because the fields are read only when the parameters
 * are built.
 */
package com.callaren.oneCore.api.request;

import android.content.Context;

import java.util.HashMap;

public class CrashCatchRequest extends RequestData {
    /**
     * 崩溃日志
     * 请求地址：/device/crash
     * {
     * message:'崩溃日志内容（String）'
     * deviceid:'设备ID',
     * adid:'广告商ID',
     * gameid:'游戏id',
     * platform:'平台',
     * os:'操作系统',
     * osversion:'操作系统版本'
     * appversion:'游戏版本号',
     * sdkversion:'SDK版本号',
     * brand:'品牌',
     * lang:'语言',
     * imei:'IMEI 唯一标识',
     * oaid:'集团唯一标识',
     * mac:'MAC地址',
     * userid:'用户ID',
     * time:'时间戳',
     * sign:'签名 md5(sort_params(除sign外的所有参数)+key)'
     * }
     */

    private String message;
    private String userId;

    private String apiUrl = "https://newapi.sdkhost.example/device/crash";

    public CrashCatchRequest(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        // Adds to the base class's shared map, so both keys join the sorted signature; an unset
        // field is signed as the text "null".
        HashMap requestParams = super.buildRequestParams();

        requestParams.put("message", message);
        requestParams.put("userid", userId);

        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
