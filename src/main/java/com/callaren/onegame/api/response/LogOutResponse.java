/*
 * Wraps the logout reply; parseData reads nothing from data, so only what ResponseData keeps is
 * available.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：登出响应
 * 示例:
 * {"code":200}
 */
public class LogOutResponse extends ResponseData {

    public LogOutResponse(String httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject object) {

    }
}
