/*
 * Reads tradeNo as a string and isVerify as an integer from the data object. A missing or
 * non-numeric isVerify reads as 0.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class TradeVerifyResponse extends ResponseData {

    private String tradeNo;
    private int isVerify;

    public TradeVerifyResponse(String rawResponse) {
        super(rawResponse);
    }

    public int getIsVerify() {
        return isVerify;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        tradeNo = dataJSON.optString("tradeNo");
        isVerify = dataJSON.optInt("isVerify");
    }
}
