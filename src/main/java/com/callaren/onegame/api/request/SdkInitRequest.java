/*
 * Describes SDK initialisation. It sends the base parameters plus the activity region height from
 * OSDataCache, under the key scrheight, to the fixed endpoint.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class SdkInitRequest extends RequestData {

    private String apiUrl = "https://api.sdkhost.example/device/init";

    /**
     * 构造函数
     * @param context
     */
    public SdkInitRequest(Context context){
        super(context);
    }

    /**
     * 重写buildRequestParams
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        // The height is read from the cache at build time and sent as text, so 1920 becomes
        // "1920"; the value sent is whatever the cache holds at that moment.
        params.put("scrheight", String.valueOf(OSDataCache.getActRegionHeight()));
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

}
