/*
 * Reads a notice's message ID and text from the data object that ResponseData passes in.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class NoticeDataResponse extends ResponseData {

    private String broadcastId;
    private String content;

    public NoticeDataResponse(String rawResponse) {
        super(rawResponse);
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // The server key "messageid" is stored as broadcastId. Missing keys give empty strings,
        // but both fields stay null if the reply did not parse.
        broadcastId = dataJSON.optString("messageid", "");
        content = dataJSON.optString("content", "");
    }

}
