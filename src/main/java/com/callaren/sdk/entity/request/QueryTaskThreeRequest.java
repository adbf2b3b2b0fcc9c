/*
 * Posts uid, messageId and type to MESSAGE_DETAIL_URL; all three are strings, so an int id such as
 * MessageItem's must be turned into text by the caller.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class QueryTaskThreeRequest extends RequestData {

    private String uid;
    private String messageId;
    private String type;

    public QueryTaskThreeRequest(Context context, String uid, String messageId, String type) {
        super(context);
        this.uid = uid;
        this.messageId = messageId;
        this.type = type;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // type goes under _TYPE, the same key the login requests use for their login kind.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        requestParams.put(MrConstants._MESSAGEID, messageId);
        requestParams.put(MrConstants._TYPE, type);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.MESSAGE_DETAIL_URL;
    }
}
