/*
 * Parses a JSON reply of code, msg and data once, in the constructor, and hands the data object to
 * the subclass through parseData. A missing or non-object data is passed as an empty object so
 * subclass defaults apply, while getDataJSON still returns null. Any exception, including one from
 * parseData, sets the code to -1.
 */
package com.callaren.oneCore.api.response;

import com.callaren.oneCore.utils.OneLogger;

import org.json.JSONObject;

public abstract class ResponseData {

    private int mCode = -1;
    private JSONObject mDataJSON;
    private String mMsg;
    private String mRawResponse;

    /**
     * parseData runs before subclass field initializers, so a subclass field given an initializer
     * would overwrite the parsed value; the shown subclasses declare theirs without one.
     */
    public ResponseData(String rawResponse) {
        mRawResponse = rawResponse;
        parseRawResponse(rawResponse);
    }

    private void parseRawResponse(String rawResponse) {
        try {
            JSONObject rootJSON = new JSONObject(rawResponse);

            mCode = rootJSON.optInt("code", -1);
            mMsg = rootJSON.optString("msg", "");

            // 无data字段时以空对象解析
            mDataJSON = rootJSON.optJSONObject("data");
            JSONObject data = null;
            if (mDataJSON != null){
                OneLogger.e("CoreAggregation", "打印ResponseData中data=：" + "进入", "dangerous");
                data = mDataJSON;
            }else {
                data = new JSONObject();
            }
            parseData(data);
        } catch (Exception e) {
            mCode = -1;
            OneLogger.e("CoreAggregation", "打印ResponseData中data=错误：" + e, "dangerous");
            e.printStackTrace();
        }
    }

    public int getCode() {
        return mCode;
    }

    public JSONObject getDataJSON() {
        return mDataJSON;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    protected abstract void parseData(JSONObject dataJSON);
}
