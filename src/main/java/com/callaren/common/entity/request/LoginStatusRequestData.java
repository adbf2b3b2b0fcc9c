/*
 * Login-status query that adds no parameters beyond those RequestData builds and targets the
 * login-status endpoint from ApiUrls.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.url.ApiUrls;
import com.callaren.sdk.entity.request.RequestData;

public class LoginStatusRequestData extends RequestData {

    public LoginStatusRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.LOGIN_STATUS_URL;
    }
}
