/*
 * Reports a role's updated details to the updateLevel endpoint. It sends the same fields as the
 * role create and role login requests, read from the entity given to the constructor, plus the
 * current login token.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class UpdateRoleRequest extends RequestData {

    // 更新角色
    String urlApi = "https://api.sdkhost.example/sdkrole/updateLevel";

    /**
     * Stored by reference, so any change to the same entity before buildRequestParams runs is
     * sent.
     */
    private  MrRoleEntity mrRoleEntity;

    /**
     * 构造函数
     * @param context
     * @param mrRoleEntity
     */
    public UpdateRoleRequest(Context context, MrRoleEntity mrRoleEntity) {
        super(context);
        this.mrRoleEntity=mrRoleEntity;
    }


    @Override
    public MrRequestMap buildRequestParams() {
        // A null entity fails here with a NullPointerException at the first getter call.
        MrRequestMap map = super.buildRequestParams();
        map.put("roleid", mrRoleEntity.getRoleid() );
        map.put("roleName", mrRoleEntity.getRoleName() );
        map.put("roleLevel", mrRoleEntity.getRoleLevel() );
        map.put("serverid", mrRoleEntity.getServerId() );
        map.put("vipLevel", mrRoleEntity.getVipLevel() );
        map.put("userid", mrRoleEntity.getUserid() );
        map.put("token", MrLoginTokenUtil.getToken2(mCtx) );
        return map;
    }

    /**
     * 获取请求地址
     *
     * @return
     */
    @Override
    public String getRequestUrl() {
        return urlApi;
    }



}
