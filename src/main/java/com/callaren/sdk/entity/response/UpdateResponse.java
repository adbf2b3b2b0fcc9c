/*
 * Describes an update: a force flag, a download URL, content text, a file MD5 and a file size,
 * each read from the data object with defaults.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class UpdateResponse extends ResponseData {

    private int isForceUpdate;
    private String url;
    private String content;
    private String fileMd5;
    private String fileSize;

    public UpdateResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // A missing force flag reads as 0. file_size is kept as a string, so callers must parse it
        // themselves.
        isForceUpdate = dataJSON.optInt("is_force_update", 0);
        url = dataJSON.optString("url", "");
        content = dataJSON.optString("content", "");
        fileMd5 = dataJSON.optString("file_md5", "");
        fileSize = dataJSON.optString("file_size", "");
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

    public String getContent() {
        return content;
    }
}
