/*
 * Holds the agreement list and the content address from the agreement reply. parseData reads
 * contentUrl directly. It then parses protocolList, which arrives as a string containing a JSON
 * array rather than as an array, into a JSONArray that callers get through getProtocolList.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：专区支持协议下发
 * 示例:
 * {
 * "code":200,
 * "msg":"请求成功",
 * "data":{
 * "protocolList":"[
 * {\"protocolId\":1,\"protocolAbbr\":\"yhxy\",\"protocolName\":\"用户协议\",\"type\":0},
 * {\"protocolId\":2,\"protocolAbbr\":\"yhxy3\",\"protocolName\":\"用户协议33\",\"type\":1},
 * {\"protocolId\":3,\"protocolAbbr\":\"yhxy2\",\"protocolName\":\"用户协议2\",\"type\":0},
 * {\"protocolId\":4,\"protocolAbbr\":\"yinsi\",\"protocolName\":\"隐私协议\",\"type\":1},
 * {\"protocolId\":5,\"protocolAbbr\":\"zwxy\",\"protocolName\":\"证文协议\",\"type\":1},
 * {\"protocolId\":6,\"protocolAbbr\":\"ertong\",\"protocolName\":\"儿童协议\",\"type\":1}]",
 * "contentUrl":"...",
 * "extension":"{}"
 * }
 * }
 * 参数列表:
 * 属性名       	 类型	 说明
 * protocolList	 String	 协议列表（json格式字符串）
 * contentUrl	 String	 协议内容地址
 */
public class AgreementListResponse extends ResponseData {

    private String contentUrl;
    /**
     * Stays null when the data has no protocolList or its text is not a valid JSON array, so
     * callers must check for null before iterating.
     */
    private JSONArray protocolList;

    public AgreementListResponse(String httpResponse) {
        super(httpResponse);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public JSONArray getProtocolList() {
        return protocolList;
    }

    @Override
    protected void parseData(JSONObject object) {
        contentUrl = object.optString("contentUrl", "");
        try {
            // contentUrl is assigned before this try, so a bad protocolList leaves contentUrl set
            // and only this field null.
            protocolList = new JSONArray(object.getString("protocolList"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
