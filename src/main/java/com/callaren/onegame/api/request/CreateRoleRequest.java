/*
 * Reports a newly created game role. The role entity given to the constructor supplies the role
 * id, name, level, server, VIP level and user id. The login token is fetched from MrLoginTokenUtil
 * when the parameters are built.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class CreateRoleRequest extends RequestData {

    // 创建角色
    String urlApi = "https://api.sdkhost.example/sdkrole/add";

    /**
     * Stored by reference in the constructor and read only at build time, so changes made to the
     * same entity after construction appear in the parameters.
     */
    private  MrRoleEntity mrRoleEntity;

    /**
     * 构造函数
     * @param context
     * @param mrRoleEntity
     */
    public CreateRoleRequest(Context context, MrRoleEntity mrRoleEntity) {
        super(context);
        this.mrRoleEntity=mrRoleEntity;
    }


    @Override
    public MrRequestMap buildRequestParams() {
        // A null entity passed to the constructor fails here with a NullPointerException, not at
        // construction.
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
