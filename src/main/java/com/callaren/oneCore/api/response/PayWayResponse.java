/*
 * Reads the pay-way status from the reply's data object; a missing key gives 0, the same value
 * left when the reply does not parse.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class PayWayResponse extends ResponseData {

    private int status;

    public PayWayResponse(String rawResponse) {
        super(rawResponse);
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        status = dataJSON.optInt("status", 0);
    }
}
