/*
 * Keeps the follow-code image string from a reply's data object, ready for a screen to show.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

/**
 * The WeChat follow code: data.image holds "data:image/png;base64,...".
 */
public class PayCodeResponse extends ResponseData {

    private String codeImage;

    public PayCodeResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // A missing key yields an empty string rather than null.
        codeImage = dataJSON.optString(MrConstants._WX_CODE, "");
    }

    public String getCodeImage() {
        return codeImage;
    }
}
