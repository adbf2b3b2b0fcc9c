/*
 * Parses the cno, channel, pay code and pay data fields of a response, each defaulting to "" when
 * absent.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class PayCodeResponse2 extends ResponseData {

    private String cno;
    private String channel;
    private String payCode;
    private String payData;

    public PayCodeResponse2(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // All four fields stay null if the response had no data object, because parseData is then
        // skipped.
        cno = dataJSON.optString("cno", "");
        channel = dataJSON.optString("channel", "");
        payCode = dataJSON.optString("paycode", "");
        payData = dataJSON.optString("paydata", "");
    }

    public String getCno() {
        return cno;
    }

    public String getPayData() {
        return payData;
    }

}
