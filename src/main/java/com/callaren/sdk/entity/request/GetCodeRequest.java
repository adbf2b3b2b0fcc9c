/*
 * Posts uid and phone to OBTAIN_BIND_PHONE_CODE_URL, unlike RequestCodeData, which sends a phone
 * and a purpose type to CODE_URL.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class GetCodeRequest extends RequestData {

    private String uid;
    private String phone;

    public GetCodeRequest(Context context, String uid, String phone) {
        super(context);
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // The uid is sent as the caller gives it, not read from preferences as BindRequest does.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        requestParams.put(MrConstants._PHONE, phone);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.OBTAIN_BIND_PHONE_CODE_URL;
    }
}
