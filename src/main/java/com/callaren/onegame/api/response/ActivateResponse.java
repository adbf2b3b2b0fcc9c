/*
 * Wraps the device activation reply; parseData reads nothing from the data object, so only what
 * ResponseData keeps holds values.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：设备激活响应
 * 示例:
 * {"code":200}
 * 参数列表:
 * 属性名		类型	说明
 */
public class ActivateResponse extends ResponseData {

    public ActivateResponse(String httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject object) {

    }

}
