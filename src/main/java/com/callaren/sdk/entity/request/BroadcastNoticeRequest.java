/*
 * Posts the uid and a notice id to BROADCAST_HIDE_NOTICE, on top of the common signed fields.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Tells the server not to show this notice to the user again.
 */
public class BroadcastNoticeRequest extends RequestData {

    private String uid;
    private String noticeId;

    public BroadcastNoticeRequest(Context context, String uid, String noticeId) {
        super(context);
        this.uid = uid;
        this.noticeId = noticeId;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        // Unlike the uid key, this key is a literal string, so a change to its name has to be made
        // in this line.
        requestParams.put("noticeId", noticeId);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.BROADCAST_HIDE_NOTICE;
    }
}
