/*
 * A reply whose data object holds nothing to keep, so only the base fields, such as the code and
 * message, are used.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class CommonResponse extends ResponseData {

    public CommonResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
