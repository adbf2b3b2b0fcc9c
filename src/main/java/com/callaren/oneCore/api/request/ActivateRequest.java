package com.callaren.oneCore.api.request;

import android.content.Context;

/**
 * Device activation call. It sends only the common fields built by RequestData, and all of them
 * are signed.
 */
public class ActivateRequest extends RequestData {
    /**
     * //    设备激活
     * //   {
     * //        deviceid:'设备ID',
     * //        adid:'广告商ID',
     * //        gameid:'游戏id',
     * //        platform:'平台',
     * //        os:'操作系统',
     * //        osversion:'操作系统版本'
     * //        appversion:'游戏版本号',
     * //        sdkversion:'SDK版本号',
     * //        brand:'品牌',
     * //        lang:'语言',
     * //        imei:'IMEI 唯一标识',
     * //        oaid:'集团唯一标识',
     * //        mac:'MAC地址',
     * //        time:'时间戳',
     * //        sign:'签名 md5(sort_params(除sign外的所有参数)+key) key:授权密钥'
     * //   }
     */

    //    激活
    private String apiUrl = "https://newapi.sdkhost.example/device/activate";

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        // The host in this URL decides which signing key RequestData appends.
        return apiUrl;
    }
}
