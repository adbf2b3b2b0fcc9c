/*
 * Checks the pay anti state for a product. The user id comes from DataCacheHandler and the token
 * from MrLoginTokenUtil. Only the product id is set by the caller before buildRequestParams
 * combines them with the base parameters.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class PayAntiStateRequest extends RequestData {

    /**防游荡查询支付状态接口*/
    private String apiUrl = "https://api.sdkhost.example/anti/getPayAntiState";
    private String productId;

    public PayAntiStateRequest(Context context) {
        super(context);
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        String userId = DataCacheHandler.getUserId();
        String token = MrLoginTokenUtil.getToken2(mCtx);
        params.put("userid", userId);
        params.put("token", token);
        // The key here is productId, while ProductInfoRequest sends productid in lower case.
        params.put("productId", productId);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return this.apiUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
