/*
 * Wraps the crash-report reply, keeping only the common code and message parsed by ResponseData.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class CrashCatchResponse extends ResponseData {

    public CrashCatchResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
