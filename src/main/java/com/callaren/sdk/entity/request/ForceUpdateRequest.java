/*
 * Sends only the common device fields to UPDATE_APK_URL; it adds no keys of its own.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;

public class ForceUpdateRequest extends RequestData {

    public ForceUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.UPDATE_APK_URL;
    }
}
