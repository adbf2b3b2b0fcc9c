package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * The reply to a channel pay-status query (ApiUrls.PAY_STATUS_URL); only code, msg and the sign
 * are read.
 */
public class PayStatusResponseData extends ResponseData {

    public PayStatusResponseData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
