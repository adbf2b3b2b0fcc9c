/*
 * Parses a bind-phone reply, keeping only the integer stored under "status" in the data object
 * that parseData receives.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class BindPhoneResponse extends ResponseData {

    private int status;

    public BindPhoneResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // optInt gives 0 when "status" is absent or not numeric.
        status = dataJSON.optInt("status");
    }

    public int getStatus() {
        return status;
    }
}
