/*
 * Posts a username to a fixed address written in the class rather than taken from MrConstants.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class QueryUserInfoRequest extends RequestData {

    private String username;

    public QueryUserInfoRequest(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        // Literal key username, sent with the common fields, all signed by RequestData.
        requestParams.put("username", username);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gameservice.example/sdk/?ct=user&ac=detailinfo";
    }
}
