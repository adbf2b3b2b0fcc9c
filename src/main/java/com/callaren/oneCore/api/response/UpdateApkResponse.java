/*
 * Reads update details from the reply's data object: the force flag, download URL, text and file
 * size, which callers read through the getters.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class UpdateApkResponse extends ResponseData {

    private String content;
    private String fileSize;
    private int isForceUpdate;
    private String url;

    public UpdateApkResponse(String rawResponse) {
        super(rawResponse);
    }

    public String getContent() {
        return content;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Missing keys give 0 for the force flag and empty strings for the others; if the reply
        // did not parse, the fields stay 0 or null.
        isForceUpdate = dataJSON.optInt("isForceUpdate", 0);
        url = dataJSON.optString("url", "");
        content = dataJSON.optString("content", "");
        fileSize = dataJSON.optString("fileSize", "");
    }
}
