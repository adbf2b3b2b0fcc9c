/*
 * Queries a user's auth state on the anti/getUserAuth endpoint. setUserId must be called before
 * buildRequestParams, which adds that id and the token looked up from MrLoginTokenUtil.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class UserAuthRequest extends RequestData {

    //用户授权接口
    String urlApi = "https://api.sdkhost.example/anti/getUserAuth";
    /**
     * Null until setUserId runs, and read only when the parameters are built.
     */
    private String userId;

    /**
     * 构造函数
     * @param context
     */
    public UserAuthRequest(Context context) {
        super(context);
    }

    /**
     * 构建请求参数
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        map.put("userid", userId);
        // The token is fetched on each build rather than stored in the request.
        map.put("token", MrLoginTokenUtil.getToken2(mCtx));
        return map;
    }

    /**
     * 获取Url地址
     * @return
     */
    @Override
    public String getRequestUrl() {
        return urlApi;
    }


    /**
     * 设置用户userid
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
