/*
 * Places a pay order: nine MrPayEntity getters are read into the map, along with the channel
 * string, and the map is signed and posted to PLACE_ORDER_URL.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.MrRequestMap;

public class PlaceOrderRequest extends RequestData {

    private MrPayEntity payEntity;
    private String channel;

    public PlaceOrderRequest(Context context, MrPayEntity payEntity, String channel) {
        super(context);
        // The entity is kept by reference and read only when parameters are built, so changes made
        // to it before sending are included.
        this.payEntity = payEntity;
        this.channel = channel;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // A null payEntity throws a NullPointerException at the first getter, when the parameters
        // are built, not in the constructor.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._PRODUCT_ID, payEntity.getProductid());
        requestParams.put(MrConstants._UID, payEntity.getUid());
        requestParams.put(MrConstants._ROLE_ID, payEntity.getRoleid());
        requestParams.put(MrConstants._ROLE_NAME, payEntity.getRolename());
        requestParams.put(MrConstants._ROLE_LEVEL, payEntity.getRolelevel());
        requestParams.put(MrConstants._SERVER_ID, payEntity.getServerid());
        requestParams.put(MrConstants._EXTRA_DATA, payEntity.getExtradata());
        requestParams.put(MrConstants._GAME_CNO, payEntity.getGamecno());
        requestParams.put(MrConstants._NOTIFY_URL, payEntity.getNotifyurl());
        requestParams.put(MrConstants._CHANNEL, channel);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.PLACE_ORDER_URL;
    }
}
