package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * The reply to a channel login (ApiUrls.LOGIN_URL): the same fields as our own login.
 */
public class ThirdResponseLoginData extends ResponseLoginData {

    public ThirdResponseLoginData(String rawResponse) {
        super(rawResponse);
    }
}
