/*
 * Guest login: no user input, just the common fields, plus type guest from the parent and usertype
 * guest.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class GuestLoginRequest extends RequestLoginData {

    public GuestLoginRequest(Context context) {
        super(context, TYPE.GUEST);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        // Sent in addition to the parent's type key, which is also guest.
        requestParams.put(MrConstants._USERTYPE, "guest");
        return requestParams;
    }
}
