/*
 * Third-party login request. It sends the open ID, keys, pay token, pf values and login type from
 * a login-info object, plus the platform name from meta-data as opentype, to the login endpoint.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.url.ApiUrls;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

public class TencentLoginRequestData extends RequestData {
    private TencentLoginInfo loginInfo;
    private String platform;

    public TencentLoginRequestData(Context context, TencentLoginInfo loginInfo) {
        super(context);
        this.loginInfo = loginInfo;
        // The platform is read once here, while the loginInfo fields are read each time
        // buildRequestParams runs.
        platform = MetadataHelper.getMrPlatform(context);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap mrRequestMap = super.buildRequestParams();
        mrRequestMap.put("openid", loginInfo.getOpenId());
        // opentype is the configured platform, not a field of the login info.
        mrRequestMap.put("opentype", platform);
        mrRequestMap.put("openkey", loginInfo.getOpenkey());
        mrRequestMap.put("pay_token", loginInfo.getPayToken());
        mrRequestMap.put("pf", loginInfo.getPf());
        mrRequestMap.put("pfkey", loginInfo.getPfkey());
        mrRequestMap.put("login_type", loginInfo.getLoginType());

        return mrRequestMap;
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.LOGIN_URL;
    }
}
