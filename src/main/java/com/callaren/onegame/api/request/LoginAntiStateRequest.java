/*
 * Queries the login anti state for a user. setUserId must be called before buildRequestParams,
 * which adds that id and the current login token to the base parameters.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class LoginAntiStateRequest extends RequestData {

    //防游荡接口
    String urlApi = "https://api.sdkhost.example/anti/getLoginAntiState";

    /**
     * Set only through setUserId; otherwise it stays null and is sent as null.
     */
    private String userId;

    /**
     * 构造函数
     * @param context
     */
    public LoginAntiStateRequest(Context context) {
        super(context);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        map.put("userid",userId);
        // The token is read on each build rather than kept in a field.
        map.put("token", MrLoginTokenUtil.getToken2(mCtx));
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
     * 设置用户userid
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
