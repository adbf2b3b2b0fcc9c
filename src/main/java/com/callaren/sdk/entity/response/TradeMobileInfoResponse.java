/*
 * Reads a trade number and a mobile name from the data object. optString without a default gives
 * "" for a missing key.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class TradeMobileInfoResponse extends ResponseData {

    private String tradeNo;
    private String mobileName;

    public TradeMobileInfoResponse(String rawResponse) {
        super(rawResponse);
    }

    public String getMobileName() {
        return mobileName;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        tradeNo = dataJSON.optString("tradeNo");
        mobileName = dataJSON.optString("mobileName");
    }
}
