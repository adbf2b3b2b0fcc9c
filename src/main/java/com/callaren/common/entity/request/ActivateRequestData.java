/*
 * Activation request that sends only the parameters built by the base RequestData to the
 * activation endpoint in ApiUrls.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.url.ApiUrls;
import com.callaren.sdk.entity.request.RequestData;

public class ActivateRequestData extends RequestData {
	public ActivateRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.ACTIVATE_URL;
    }
}
