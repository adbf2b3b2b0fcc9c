/*
 * Wraps the role login report reply; parseData reads nothing from data, so only what ResponseData
 * keeps is available.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：登录角色上报
 * 示例:
 * {"code":200,"msg":""}
 */
public class LoginRoleResponse extends ResponseData {

    public LoginRoleResponse(String httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject object) {

    }
}
