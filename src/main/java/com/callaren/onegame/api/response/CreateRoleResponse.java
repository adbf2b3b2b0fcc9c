/*
 * Wraps the role creation report reply; parseData reads nothing from data, so only what
 * ResponseData keeps is available.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：创建角色上报
 * 示例:
 * {"code":200,"msg":""}
 */
public class CreateRoleResponse extends ResponseData {

    public CreateRoleResponse(String httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject object) {

    }
}
