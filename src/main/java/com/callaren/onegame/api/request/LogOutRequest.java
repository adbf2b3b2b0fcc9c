/*
 * Builds the logout call. The user id comes from DataCacheHandler and the token from
 * MrLoginTokenUtil, both read at build time; the caller only decides whether the token should be
 * cleared.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class LogOutRequest extends RequestData {

    //登出接口
    String urlApi = "https://api.sdkhost.example/user/logout";

    //是否需要清理token
    private int clearToken;

    /**
     * 构造函数
     * @param context
     */
    public LogOutRequest(Context context) {
        super(context);
    }

    /**
     * 获取请求参数。
     *
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        map.put("userid", DataCacheHandler.getUserId() );
        map.put("token", MrLoginTokenUtil.getToken2(mCtx) );
        // clearToken is sent as its decimal text, so 1 becomes "1". When setClearToken is never
        // called, the int default 0 is sent as "0".
        map.put("clearToken", String.valueOf(clearToken));
        return map;
    }

    /**
     * 获取请求地址
     *
     * @return
     */
    @Override
    public String getRequestUrl() {
        return urlApi;
    }

    /**
     * 设置clearToken
     * @param clearToken
     */
    public void setClearToken(int clearToken) {
        this.clearToken = clearToken;
    }

}
