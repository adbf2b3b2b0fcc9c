/*
 * Holds the polled order state: status, paid price in cents and clearCno. It also keeps the raw
 * reply string, which toJsonString returns unchanged.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：轮询订单状态接口
 * 示例:
 * {"code":200,"msg":"请求成功","data":{"cno":"P202308230332579267450C61BA429","status":3,"price":100,"clearCno":""}}
 * 参数列表:
 * 属性名            类型 	    说明
 * status           Integer    0-待支付，1-支付成功，通知服务端，2-支付成功客户端，3-支付失败
 * price            Integer    该笔订单实付价格(单位分)
 * cno              String     商品订单id，支付成功才有，必传
 * clearCno         Integer    订单是否已通知游戏服，0-未成功通知，1-通知成功
 */
public class OrderStateAndUploadResponse extends ResponseData {

    private Integer clearCno; // 是否上报
    private Integer price; //钱数分
    private Integer status; //	订单状态，1（支付成功），0（待支付)
    private String rawJson;

    public OrderStateAndUploadResponse(String rawJson) {
        super(rawJson);
        // Kept apart from the parsed fields so that toJsonString hands back the exact reply text.
        this.rawJson = rawJson;
    }

    public Integer getClearCno() {
        return clearCno;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    protected void parseData(JSONObject object) {
        // Missing keys default to status 1 and clearCno 1, so data {"price":100} reads as status
        // 1, price 100 and clearCno 1.
        status = object.optInt("status", 1);
        price = object.optInt("price", 0);
        clearCno = object.optInt("clearCno", 1);
    }

    public String toJsonString() {
        return rawJson;
    }

}
