/*
 * Username-and-password login of type ACCOUNT, sent to LOGIN_URL through RequestLoginData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class LoginRequest extends RequestLoginData {

    private String username;
    private String password;

    public LoginRequest(Context context, String username, String password) {
        super(context, TYPE.ACCOUNT);
        this.username = username;
        this.password = password;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._USERNAME, username);
        // The plain password is stored here; RequestData encrypts only the value under the literal
        // key password, so that key name matters.
        requestParams.put(MrConstants._PASSWORD, password);
        return requestParams;
    }
}
