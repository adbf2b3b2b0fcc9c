/*
 * Asks which payment way to use for a purchase. Product ID, game order number, token and user ID
 * are added to the common device parameters, then RequestData sorts, signs and encodes the full
 * set.
 */
package com.callaren.oneCore.api.request;

import android.content.Context;

import java.util.HashMap;

public class PayWayRequest extends RequestData {

    /**
     * 请求地址：/pay/getPayWay
     *
     * {
     * productid:'产品ID'
     * gamecno:'游戏订单号'
     * deviceid:'设备ID',
     * adid:'广告商ID',
     * gameid:'游戏id',
     * platform:'平台',
     * os:'操作系统',
     * osversion:'操作系统版本'
     * appversion:'游戏版本号',
     * sdkversion:'SDK版本号',
     * brand:'品牌',
     * lang:'语言',
     * imei:'IMEI 唯一标识',
     * oaid:'集团唯一标识',
     * mac:'MAC地址',
     * userid:'用户ID'
     * token:'用户token'
     * time:'时间戳',
     * sign:'签名 md5(sort_params(除sign外的所有参数)+key)'
     * }
     */

    private String apiUrl = "https://newapi.sdkhost.example/pay/getPayWay";

    private String userid;
    private String token;
    private String productid;
    private String price;
    private String gamecno;

    public PayWayRequest(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        // All four keys are always sent, holding null when their setter was not called; in the
        // signature such a value adds the four characters "null".
        HashMap requestParams = super.buildRequestParams();

        // The order of the puts does not matter, because signing sorts the keys; for example
        // gamecno is signed before productid whatever order they are inserted in.
        requestParams.put("productid", productid);
        requestParams.put("gamecno", gamecno);
        requestParams.put("token", token);
        requestParams.put("userid", userid);

        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return apiUrl;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
