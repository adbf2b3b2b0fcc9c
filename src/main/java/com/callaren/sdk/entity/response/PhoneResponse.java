/*
 * Reads the phone value from the data object. It is "" when the key is missing and null when there
 * is no data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class PhoneResponse extends ResponseData {

    private String phone;

    public PhoneResponse(String rawResponse) {
        super(rawResponse);
    }

    public String getPhone() {
        return phone;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        phone = dataJSON.optString("phone", "");
    }
}
