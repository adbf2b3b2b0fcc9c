/*
 * Parses one message's id, type, title, content and creation time from the data object, using the
 * key names in MrConstants.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

public class MessageDetailResponse extends ResponseData {

    private int messageId;
    private int messageType;
    private String title;
    private String content;
    private long createTime;

    public MessageDetailResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Numeric fields fall back to 0 when the key is missing or not a number. Title and content
        // fall back to "".
        messageId = dataJSON.optInt(MrConstants._MESSAGE_ID);
        messageType = dataJSON.optInt(MrConstants._MESSAGE_TYPE);
        title = dataJSON.optString(MrConstants._MESSAGE_TITLE, "");
        content = dataJSON.optString(MrConstants._MESSAGE_CONTENT, "");
        createTime = dataJSON.optLong(MrConstants._MESSAGE_CREATETIME);
    }

    public int getType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

}
