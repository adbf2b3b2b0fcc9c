package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.sdk.entity.request.RequestData;

/**
 * Base of the channel pay-result requests: the common parameters, plus the pay info a request
 * carries (none here).
 */
public abstract class BaseRequest extends RequestData {

    public BaseRequest(Context context) {
        super(context);
    }

    public ThirdPayInfo getThirdPayInfo() {
        return null;
    }
}
