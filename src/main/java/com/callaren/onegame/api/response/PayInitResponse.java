/*
 * Reads the payment init reply: whether payment should go through a web page, and that page's
 * address.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：支付初始化接口
 * 示例：
 * {"code":200,"msg":"请求成功","data":{"showWebViewPay":0,"payWebViewUrl":""}}
 * 参数列表：
 * 属性名		类型	说明
 * showWebViewPay 	Integer     是否展示web支付
 * payWebViewUrl    String      支付 web页面
 */
public class PayInitResponse extends ResponseData {

    private String payWebViewUrl;
    /**
     * Boxed Integer, yet parseData stores a value, 0 when absent; it is null only if parseData
     * never runs, and unboxing it then throws.
     */
    private Integer showWebViewPay;

    public PayInitResponse(String httpResponse) {
        super(httpResponse);
    }

    public String getPayWebViewUrl() {
        return payWebViewUrl;
    }

    public Integer getShowWebViewPay() {
        return showWebViewPay;
    }

    @Override
    protected void parseData(JSONObject object) {
        showWebViewPay = object.optInt("showWebViewPay", 0);
        payWebViewUrl = object.optString("payWebViewUrl", "");
    }

}
