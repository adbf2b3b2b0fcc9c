/*
 * Registration request to REGISTER_URL. The account goes under the phone key when userType is
 * exactly phone and under the username key for any other value; password, userType and code are
 * always added.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Registers an account: usertype "user" takes a username, "phone" a phone number and its code.
 */
public class RequestLogin extends RequestData {

    private String account;
    private String password;
    private String userType;
    private String code;

    public RequestLogin(Context context, String account, String password, String userType, String code) {
        super(context);
        this.account = account;
        this.password = password;
        this.userType = userType;
        this.code = code;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        // E.g. userType phone with account 13800 puts 13800 under _PHONE; userType user, or null,
        // puts it under _USERNAME.
        requestParams.put("phone".equals(userType) ? MrConstants._PHONE : MrConstants._USERNAME, account);
        requestParams.put(MrConstants._PASSWORD, password);
        requestParams.put(MrConstants._USERTYPE, userType);
        requestParams.put(MrConstants._CODE, code);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.REGISTER_URL;
    }
}
