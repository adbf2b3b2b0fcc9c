/*
 * Reads the "isnew" flag from the data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class NewUserResponse extends ResponseData {

    private boolean isNew;//是否是新用户

    public NewUserResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        String value = dataJSON.optString("isnew", "");
        // True only when the value reads as "1". optString also turns a numeric 1 into "1", while
        // "true" or 2 give false.
        isNew = "1".equals(value);
    }


}
