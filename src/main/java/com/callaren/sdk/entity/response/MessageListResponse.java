/*
 * Turns the data object's message array into MessageItem objects, one per array element and in
 * array order, and exposes them through getMessages.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListResponse extends ResponseData {

    /**
     * Stays null when the response has no data object, because parseData is then never called;
     * otherwise it is at least an empty list.
     */
    List<MessageItem> messages;

    public MessageListResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        JSONArray jsonArray = dataJSON.optJSONArray(MrConstants._MESSAGE_LIST);
        messages = new ArrayList<>();
        // A missing or non-array list yields an empty list. If an element is not an object, item
        // is null and the next call throws. The base-class catch then sets the code to -1.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            MessageItem message = new MessageItem();
            message.setMessageId(item.optInt(MrConstants._MESSAGE_ID));
            message.setMessageType(item.optInt(MrConstants._MESSAGE_TYPE));
            message.setTitle(item.optString(MrConstants._MESSAGE_TITLE));
            message.setDigest(item.optString(MrConstants._MESSAGE_DIGEST));
            message.setIsRead(item.optInt(MrConstants._MESSAGE_ISREAD));
            message.setCreateTime(item.optLong(MrConstants._MESSAGE_CREATETIME));
            messages.add(message);
        }
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

}
