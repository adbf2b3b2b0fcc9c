/*
 * Each TYPE carries the word sent under _TYPE; subclasses pass their TYPE to this constructor and
 * add their own keys after calling super.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Base of the login requests: all go to LOGIN_URL and say which kind of login they are.
 */
public class RequestLoginData extends RequestData {

    public enum TYPE {
        ACCOUNT("username"), GUEST("guest"), FREE("code"), TOKEN("token");

        private final String value;

        TYPE(String value) {
            this.value = value;
        }
    }

    /**
     * Set once in the constructor; a null type throws when the parameters are built.
     */
    private TYPE type;

    public RequestLoginData(Context context, TYPE type) {
        super(context);
        this.type = type;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        // FREE is sent as code and ACCOUNT as username, not under the constant names.
        requestParams.put(MrConstants._TYPE, type.value);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.LOGIN_URL;
    }
}
