/*
 * The constructor takes only the context; setBindInfo must be called before the parameters are
 * built, or phone, code and password go in as null. The uid is not held in a field but read from
 * SharedPreferenceUtil when the parameters are built.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * Binds a phone number and a password onto the logged-in account.
 */
public class BindRequest extends RequestData {

    private String phone;
    private String code;
    private String password;

    public BindRequest(Context context) {
        super(context);
    }

    public void setBindInfo(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        // Read on each build, so the uid current at send time is used, not the one at
        // construction.
        requestParams.put(MrConstants._UID, SharedPreferenceUtil.getUserId(mCtx));
        requestParams.put(MrConstants._PHONE, phone);
        requestParams.put(MrConstants._CODE, code);
        requestParams.put(MrConstants._PASSWORD, password);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.BIND_URL;
    }
}
