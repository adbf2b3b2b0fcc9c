/*
 * Wraps responses whose data holds nothing to extract, so only the base code, msg, time and sign
 * are parsed.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class EmptyResponse extends ResponseData {

    public EmptyResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        //Empty response
    }
}
