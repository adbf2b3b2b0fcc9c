/*
 * Posts the stored uid and token, read through SharedPreferenceUtil and MrLoginTokenUtil when the
 * parameters are built, plus a caller-given from string, to GET_REALNAME_ANTI_STATE_URL.
 */
package com.callaren.sdk.entity.request;

import android.app.Activity;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class RequestRealNameAntiStateData extends RequestData {

    private String from;

    public RequestRealNameAntiStateData(Activity activity, String from) {
        // Takes an Activity where the other requests take any Context; it is kept as the context
        // for those reads.
        super(activity);
        this.from = from;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, SharedPreferenceUtil.getUserId(mCtx));
        requestParams.put(MrConstants._TOKEN, MrLoginTokenUtil.getToken2(mCtx));
        requestParams.put("from", from);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GET_REALNAME_ANTI_STATE_URL;
    }
}
