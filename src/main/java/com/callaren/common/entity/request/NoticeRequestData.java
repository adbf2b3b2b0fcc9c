/*
 * Notice fetch request that adds the user's uid to the base parameters and posts to a notice
 * endpoint written inline rather than taken from ApiUrls.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class NoticeRequestData extends RequestData {
    private String uid;

    public NoticeRequestData(Context mCtx, String uid) {
        super(mCtx);
        this.uid = uid;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap mrRequestMap = super.buildRequestParams();
        mrRequestMap.put("uid", uid);

        return mrRequestMap;
    }

    @Override
    public String getRequestUrl() {
        // The host is hard-coded here, so changing the hosts in ApiUrls does not affect this
        // request.
        return  "https://api.vendor.example/message/?ct=notice&ac=getNotice";
    }
}
