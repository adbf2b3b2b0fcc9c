/*
 * Reads a trade number and an isVerify integer from the data object. A missing or non-numeric
 * isVerify reads as 0.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class TradeVerifyInfoResponse extends ResponseData {
    private String tradeNo;
    private int isVerify;

    public TradeVerifyInfoResponse(String rawResponse) {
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
