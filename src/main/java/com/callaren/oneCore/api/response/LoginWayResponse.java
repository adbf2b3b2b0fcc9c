/*
 * Reads the login-way status from the reply's data object; a missing key gives 5, and a reply that
 * fails to parse leaves 0.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class LoginWayResponse extends ResponseData {

    private int status;

    public LoginWayResponse(String rawResponse) {
        super(rawResponse);
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        status = dataJSON.optInt("status", 5);
    }
}
