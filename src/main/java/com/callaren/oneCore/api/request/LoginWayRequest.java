package com.callaren.oneCore.api.request;

import android.content.Context;

/**
 * Asks which login path to use. It sends only the common signed fields, and LoginWayResponse reads
 * the reply.
 */
public class LoginWayRequest extends RequestData {

    /**
     * 请求地址：/user/getLoginWay
     * {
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
     * time:'时间戳',
     * sign:'签名 md5(sort_params(除sign外的所有参数)+key)'
     * }
     */
    private String apiUrl = "https://newapi.sdkhost.example/user/getLoginWay";

    public LoginWayRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

}
