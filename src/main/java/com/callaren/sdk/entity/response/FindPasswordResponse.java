/*
 * A find-password reply whose data object holds nothing to keep, so only the base fields are used.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class FindPasswordResponse extends ResponseData {

    public FindPasswordResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
