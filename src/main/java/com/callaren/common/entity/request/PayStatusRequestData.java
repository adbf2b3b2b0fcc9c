/*
 * Payment status query. It keeps a reference to the MrPayEntity and reads the fields only when
 * parameters are built. It sends a subset of the pay request's fields, plus the game ID from
 * meta-data, to the pay-status endpoint.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.url.ApiUrls;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

public class PayStatusRequestData extends RequestData {
    private MrPayEntity payEntity;

    public PayStatusRequestData(Context context, MrPayEntity payEntity) {
        super(context);
        this.payEntity = payEntity;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap mrRequestMap = super.buildRequestParams();
        // Unlike PayRequestData, this sends no role name, extra data or notify URL. Later changes
        // to the entity are picked up because the values are read here.
        mrRequestMap.put("productid", payEntity.getProductid());
        mrRequestMap.put("roleid", payEntity.getRoleid());
        mrRequestMap.put("channel", payEntity.getChannel());
        mrRequestMap.put("gamecno", payEntity.getGamecno());
        mrRequestMap.put("rolelevel", payEntity.getRolelevel());
        mrRequestMap.put("serverid", payEntity.getServerid());
        mrRequestMap.put("uid", payEntity.getUid());
        mrRequestMap.put("gameid", MetadataHelper.getMrGameId(mCtx));

        return mrRequestMap;
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.PAY_STATUS_URL;
    }
}
