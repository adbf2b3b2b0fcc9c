/*
 * Wraps the crash log report reply; parseData reads nothing, so only fields kept by ResponseData
 * hold values.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：游戏崩溃日志上报
 */
public class CrashResponse extends ResponseData {

    public CrashResponse(String httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject object) {

    }
}
