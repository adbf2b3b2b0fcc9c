/*
 * Parses tradeNo and mobileName as strings from the data object, each "" when its key is missing.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class TradeMobileResponse extends ResponseData {

    private String tradeNo;
    private String mobileName;

    public TradeMobileResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        tradeNo = dataJSON.optString("tradeNo");
        mobileName = dataJSON.optString("mobileName");
    }
}
