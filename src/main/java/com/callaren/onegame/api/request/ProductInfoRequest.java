/*
 * Fetches payment parameters for a product. The caller sets the user id, token and product id, and
 * buildRequestParams copies those three fields into the base parameters under userid, token and
 * productid.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class ProductInfoRequest extends RequestData {

    //获取支付参数接口
    private String apiUrl = "https://api.sdkhost.example/pay/getProductInfo";

    /**
     * All three fields stay null until their setters are called, and buildRequestParams reads them
     * only at build time, so the setters must run first.
     */
    private String userId;
    private String token;
    private String productId;


    /**
     * 构造函数
     * @param context
     */
    public ProductInfoRequest(Context context){
        super(context);
    }


    /**
     * 重写buildRequestParams
     * @return
     */
    @Override
    protected MrRequestMap buildRequestParams() {

        MrRequestMap params = super.buildRequestParams();

        // 结果未使用，参数取自setter设置的字段
        DataCacheHandler.getUserId();

        MrLoginTokenUtil.getToken2(mCtx);

        params.put("userid", userId);
        params.put("token", token);
        // The key is productid in lower case, unlike the productId key of PayAntiStateRequest.
        params.put("productid", productId);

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


    /**
     * 设置productId
     * @param productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置token
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置userId
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
