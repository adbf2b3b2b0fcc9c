package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * The reply to a channel order (ApiUrls.PAY_URL); only code, msg and the sign are read.
 */
public class ThirdResponsePayData extends ResponseData {

    public ThirdResponsePayData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
