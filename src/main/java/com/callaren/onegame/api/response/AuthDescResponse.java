/*
 * Reads the real-name prompt text from the data object into content, which getContent returns; it
 * is "" when the key is missing and stays null if parseData never runs.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：拉取实名提示语文案
 * 示例:
 * {"code":200,"msg":"","data":{"content":"同意00000、111解"}}
 * 参数列表:
 * 属性名		类型	说明
 * content	String	实名提示语文案
 */
public class AuthDescResponse extends ResponseData {

    private String content;

    public AuthDescResponse(String httpResponse) {
        super(httpResponse);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void parseData(JSONObject object) {
        content = object.optString("content", "");
    }

}
