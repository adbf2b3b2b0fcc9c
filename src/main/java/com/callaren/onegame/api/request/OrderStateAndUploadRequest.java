/*
 * Queries an order's state and uploads its payment details. The caller sets cno, the user id and
 * the token, and buildRequestParams copies all three into the base parameters. All three stay null
 * until their setters run.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class OrderStateAndUploadRequest extends RequestData {

    //查询充值状态并且上传充值信息
    String urlApi = "https://api.sdkhost.example/pay/getOrderStateAndUpload";

    private String cno;
    private String userId;
    private String token;

    /**
     * 构造函数
     * @param context
     */
    public OrderStateAndUploadRequest(Context context) {
        super(context);
    }

    /**
     * 重写请求参数
     * @return
     */
    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        map.put("cno",cno);
        map.put("userid",userId);
        // The token is whatever setToken supplied, unlike the requests that call MrLoginTokenUtil;
        // if it is unset, null is sent.
        map.put("token",token);
        return map;
    }


    /**
     * 获取请求URL
     * @return
     */
    @Override
    public String getRequestUrl() {
        return urlApi;
    }


    public void setCno(String cno) {
        this.cno = cno;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置用户userid
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
