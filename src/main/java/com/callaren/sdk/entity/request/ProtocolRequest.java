/*
 * Requests the user protocol, sending only the base RequestData parameters because it adds none of
 * its own.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class ProtocolRequest extends RequestData {

    public ProtocolRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gameservice.example/sdk/?ct=user&ac=protocol";
    }
}
