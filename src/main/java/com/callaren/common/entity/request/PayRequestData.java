/*
 * Payment order request. It copies the order and role fields from an MrPayEntity in the
 * constructor, then adds them to the base parameters for the pay endpoint, together with the game
 * ID read from app meta-data. Because the fields are copied up front, later changes to the entity
 * are not reflected in the request.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.url.ApiUrls;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

public class PayRequestData extends RequestData {
    private String productId;
    private String uid;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extraData;
    private String serverId;
    private String gameCno;
    private String channel;
    private String notifyUrl;

    /**
     * payEntity must not be null, since every field is read from it here.
     */
    public PayRequestData(Context context, MrPayEntity payEntity) {
        super(context);
        this.productId = payEntity.getProductid();
        this.uid = payEntity.getUid();
        this.roleId = payEntity.getRoleid();
        this.roleName = payEntity.getRolename();
        this.roleLevel = payEntity.getRolelevel();
        this.extraData = payEntity.getExtradata();
        this.serverId = payEntity.getServerid();
        this.gameCno = payEntity.getGamecno();
        this.channel = payEntity.getChannel();
        this.notifyUrl = payEntity.getNotifyurl();
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap mrRequestMap = super.buildRequestParams();
        mrRequestMap.put("productid", productId);
        mrRequestMap.put("uid", uid);
        // gameid comes from the app's meta-data through mCtx, not from the pay entity, and is
        // looked up again each time the parameters are built.
        mrRequestMap.put("gameid", MetadataHelper.getMrGameId(mCtx));
        mrRequestMap.put("roleid", roleId);
        mrRequestMap.put("rolename", roleName);
        mrRequestMap.put("rolelevel", roleLevel);
        mrRequestMap.put("extradata", extraData);
        mrRequestMap.put("serverid", serverId);
        mrRequestMap.put("gamecno", gameCno);
        mrRequestMap.put("channel", channel);
        mrRequestMap.put("notifyurl", notifyUrl);

        return mrRequestMap;
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.PAY_URL;
    }
}
