/*
 * Keeps the page address that a QQ VIP reply carries, which VipOpenPresenter opens.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

public class QqVipResponse extends ResponseData {

    private String url;

    public QqVipResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // An empty string stands for "no address", which VipOpenPresenter checks before opening
        // anything.
        url = dataJSON.optString(MrConstants._URL, "");
    }

    public String getUrl() {
        return url;
    }
}
