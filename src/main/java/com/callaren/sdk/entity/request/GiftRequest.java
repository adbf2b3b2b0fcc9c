/*
 * Builds a gift request from cached session state instead of constructor arguments. The server id,
 * role id, role name and role level, the gift notify URL and the user id are all read from
 * DataCacheHandler when the parameters are built.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrRequestMap;

public class GiftRequest extends RequestData {

    public GiftRequest(Context context) {
        super(context);
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        // The cache is read each time the parameters are built, not at construction. The role and
        // init entities must therefore already be cached when this runs, because both are
        // dereferenced directly.
        MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
        MrInitEntity initEntity = DataCacheHandler.getInitEntity();
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put("serverid", roleEntity.getServerId());
        requestParams.put("roleid", roleEntity.getRoleid());
        requestParams.put("rolename", roleEntity.getRoleName());
        requestParams.put("rolelevel", roleEntity.getRoleLevel());
        requestParams.put("notifyurl", initEntity.getGiftNotifyUrl());
        requestParams.put("userid", DataCacheHandler.getUserId());
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gameservice.example/gift/?ct=QQVip";
    }
}
