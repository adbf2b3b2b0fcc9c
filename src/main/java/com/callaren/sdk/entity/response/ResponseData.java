/*
 * Parses the common JSON envelope of a server response and lets each subclass read its own fields.
 * The constructor keeps the raw text and reads code and msg from the top level. Only when "data"
 * is a JSON object does it read time and sign from it and pass it to parseData. validateSign later
 * recomputes an MD5 over the data values and compares it with that sign.
 */
package com.callaren.sdk.entity.response;

import android.text.TextUtils;

import com.callaren.oneCore.utils.security.MD5Utils;
import com.callaren.sdk.log.NonEmptyMap;
import com.callaren.sdk.log.SdkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class ResponseData {

    /**
     * -1 stands both for a missing code and for a failed parse.
     */
    private int mCode = -1;
    private JSONObject mDataJSON;
    private String mMsg;
    private String mTime;
    private String mRawResponse;
    private String mSign;

    public ResponseData(String rawResponse) {
        this.mRawResponse = rawResponse;
        // parseData runs inside this constructor, before subclass field initializers. Subclass
        // fields must not have initializers, or those would overwrite the parsed values.
        parseRawResponse(rawResponse);
    }

    private void parseRawResponse(String rawResponse) {
        try {
            JSONObject jsonObject = new JSONObject(rawResponse);
            mCode = jsonObject.optInt("code", -1);
            mMsg = jsonObject.optString("msg", "");
            mDataJSON = jsonObject.optJSONObject("data");
            if (mDataJSON != null) {
                mTime = mDataJSON.optString("time", "");
                mSign = mDataJSON.optString("sign", "");
                parseData(mDataJSON);
            }
        } catch (Exception e) {
            // Any exception, including one thrown from parseData, resets the code to -1. Fields
            // parsed before the failure keep their values.
            mCode = -1;
            e.printStackTrace();
        }
    }

    protected abstract void parseData(JSONObject dataJSON);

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

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    public boolean validateSign() {
        // With no data object there is nothing to recompute, so validation passes.
        if (mDataJSON == null) {
            SdkLogger.error("the data of response is null, so no need to validate sign");
            return true;
        }
        if (TextUtils.isEmpty(mSign)) {
            return false;
        }
        Iterator<String> iterator = mDataJSON.keys();
        NonEmptyMap params = new NonEmptyMap();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!"sign".equals(key)) {
                params.put(key, mDataJSON.optString(key, ""));
            }
        }

        // the expected sign is the MD5 of all values ordered by key, followed by the salt
        List sortedKeys = new ArrayList(params.keySet());
        // Uses natural String order, which is case-sensitive: "B" sorts before "a", and "a10"
        // before "a2". Example: data {"b":"2","a":"1"} concatenates to "12" before the salt is
        // appended.
        Collections.sort(sortedKeys);
        key = "";
        Iterator keyIterator = sortedKeys.iterator();

        while (keyIterator.hasNext()) {
            String sortedKey = (String) keyIterator.next();
            key = key + params.get(sortedKey);
        }

        String generatedSign = MD5Utils.encrypt(key + "SIGN_SALT_PLACEHOLDER");
        boolean equals = mSign.equals(generatedSign);
        SdkLogger.debug(equals ? "validate sign successfully" : "validate sign failed");
        return equals;
    }
}
