/*
 * Each Type constant carries the lowercase word sent as the type value; the phone and that word
 * are added to the common fields and posted to CODE_URL.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Asks the server to send an SMS code to a phone, for the given purpose.
 */
public class RequestCodeData extends RequestData {

    public enum Type {
        /**
         * The enum's value, not its name(), is sent; e.g. PWD goes out as pwd.
         */
        LOGIN("login"), REGISTER("register"), PWD("pwd"), BIND("bind");

        private final String value;

        Type(String value) {
            this.value = value;
        }
    }

    private String phone;
    private Type type;

    public RequestCodeData(Context context, String phone, Type type) {
        super(context);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._PHONE, phone);
        // A null type throws here, when the parameters are built.
        requestParams.put(MrConstants._TYPE, type.value);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.CODE_URL;
    }
}
