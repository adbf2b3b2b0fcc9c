/*
 * Submits a user's identity details. The caller sets the id card, true name and user id, and
 * buildRequestParams sends them with the current login token from MrLoginTokenUtil.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class RealNameRequest extends RequestData {

    //实名认证
    String urlApi = "https://api.sdkhost.example/anti/userAuth";
    /**
     * These three fields are filled only through their setters and are read when the parameters
     * are built, so each setter must run first or null is sent.
     */
    private String userId;
    private String idCard;
    private String trueName;

    /**
     * 构造函数
     * @param context
     */
    public RealNameRequest(Context context) {
        super(context);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        // The field names map to lower-case keys: idCard becomes idcard and trueName becomes
        // truename.
        map.put("idcard", idCard);
        map.put("truename", trueName);
        map.put("userid",userId);
        map.put("token", MrLoginTokenUtil.getToken2(mCtx));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return urlApi;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * 设置用户userid
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
