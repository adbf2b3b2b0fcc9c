/*
 * Holds a notice title and URL read from the data object. Each is "" when its key is missing, or
 * null if the response had no data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class NoticeResponse extends ResponseData {

    private String title;
    private String url;

    public NoticeResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        title = dataJSON.optString("title", "");
        url = dataJSON.optString("url", "");
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
