/*
 * Builds the request for the anti/online endpoint. The caller must call setUserId before the
 * parameters are built, because buildRequestParams reads the field at that moment. The token is
 * read again from MrLoginTokenUtil on every build.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class AntiOnlineRequest extends RequestData {

    //防游荡接口
    private String apiUrl = "https://api.sdkhost.example/anti/online";

    private String token;
    private String userId;

    /**
     * 构造函数
     * @param context
     */
    public AntiOnlineRequest(Context context){
        super(context);
    }

    /**
     * 构建请求参数
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {

        MrRequestMap params =  super.buildRequestParams();
        // userId is read at build time, so it is null if setUserId has not been called first.
        params.put("userid", userId);
        params.put("token", MrLoginTokenUtil.getToken2(mCtx));
        return params;
    }



    /**
     * 获取请求地址
     * @return
     */
    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

    /**
     * 设置userId
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
