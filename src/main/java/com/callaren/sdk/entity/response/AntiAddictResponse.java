/*
 * Reads the anti-addiction state, the real-name state and a message from the response's data
 * object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class AntiAddictResponse extends ResponseData {

    private int antiState;
    private int realState;
    private String msg;

    public AntiAddictResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Both states read as -1 when their key is missing.
        antiState = dataJSON.optInt("antiState", -1);
        realState = dataJSON.optInt("realState", -1);
        msg = dataJSON.optString("msg", "");
    }

    public int getAntiState() {
        return antiState;
    }

    public int getRealState() {
        return realState;
    }

    /**
     * Returns the data-level msg instead of the top-level one kept by ResponseData. It is null
     * when the response had no data object.
     */
    @Override
    public String getMsg() {
        return msg;
    }
}
