/*
 * Parses a raw reply string once, in the constructor, into code, msg and the data object, then
 * hands that object to the subclass's parseData. Parse failures are caught and printed, so the
 * fields keep their defaults instead of an exception escaping.
 */
package com.callaren.onegame.api.response;

import org.json.JSONObject;

/**
 * Bean 响应基类
 */
public abstract class BaseResponse {

    private int code;   //响应码
    private JSONObject dataJSON; //数据
    private String msg; //响应消息
    private String time; //响应时间
    private String httpResponse; //原响应

    public BaseResponse(String httpResponse) {
        this.httpResponse = httpResponse;
        // parseData runs here, before subclass field initializers, so a subclass field given an
        // initializer would overwrite the parsed value.
        parseResponse(httpResponse);
    }

    private void parseResponse(String httpResponse) {
        try {
            JSONObject object = new JSONObject(httpResponse);
            // -1 only when the key is absent; for text that is not JSON, such as "oops", code
            // stays 0.
            code = object.optInt("code", -1);
            msg = object.optString("msg", "");
            // Null when data is missing or not an object; for {"code":200} parseData is skipped
            // entirely.
            dataJSON = object.optJSONObject("data");
            if (null != dataJSON) {
                parseData(dataJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public JSONObject getDataJSON() {
        return dataJSON;
    }

    public String getHttpResponse() {
        return httpResponse;
    }

    public String getMsg() {
        return msg;
    }

    protected abstract void parseData(JSONObject object);
}
