/*
 * Queries an order's state for a user, adding the order number, user ID and token to the common
 * parameters that RequestData signs and encodes. All three setters should be called before
 * getRequestParams, since buildRequestParams reads the fields at that moment.
 */
package com.callaren.oneCore.api.request;

import android.content.Context;

import java.util.HashMap;

public class OrderStateAndUploadRequest extends RequestData {

    /**
     * Contains the production host, so RequestData signs this request with the production key.
     */
    String urlApi = "https://newapi.sdkhost.example/pay/getOrderStateAndUpload";
    private String userId;          //    用户ID
    private String cno;          //    订单号
    private String token;          //    用户的token

    public OrderStateAndUploadRequest(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        HashMap requestParams = super.buildRequestParams();

        requestParams.put("cno", cno);
        requestParams.put("userid", userId);
        requestParams.put("token", token);

        return requestParams;
    }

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

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
