/*
 * Reports a role login. The entity given to the constructor provides the role fields and the user
 * id. The current login token is added from MrLoginTokenUtil when the parameters are built.
 */
package com.callaren.onegame.api.request;

import android.content.Context;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class LoginRoleRequest extends RequestData {

    // 登录角色
    String urlApi = "https://api.sdkhost.example/sdkrole/login";

    /**
     * Kept as a reference, so edits made to the same entity before buildRequestParams runs are
     * included.
     */
    private  MrRoleEntity mrRoleEntity;

    /**
     * 构造函数
     * @param context
     * @param mrRoleEntity
     */
    public LoginRoleRequest(Context context, MrRoleEntity mrRoleEntity) {
        super(context);
        this.mrRoleEntity=mrRoleEntity;
    }


    @Override
    public MrRequestMap buildRequestParams() {
        // A null entity fails only here, with a NullPointerException on the first getter call.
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
