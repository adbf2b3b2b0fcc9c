/*
 * Reads the init-way status and unionInit integers from the data object that ResponseData passes
 * in.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class InitWayResponse extends ResponseData {

    private int unionInit;
    private int status;

    public InitWayResponse(String rawResponse) {
        super(rawResponse);
    }

    public int getStatus() {
        return status;
    }

    public int getUnionInit() {
        return unionInit;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Missing keys give status 5 and unionInit 1; if the reply does not parse, both stay 0.
        status = dataJSON.optInt("status", 5);
        unionInit = dataJSON.optInt("unionInit",1);
    }
}
