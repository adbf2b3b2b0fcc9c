/*
 * Asks the server for the payment ways for one product. The request carries the game order number,
 * the product id, the token from MrLoginTokenUtil.getToken2 and the cached user id.
 */
package com.callaren.oneCore.handle;

import android.app.Activity;

import com.callaren.oneCore.api.model.PayWayModel;
import com.callaren.oneCore.api.request.PayWayRequest;
import com.callaren.oneCore.api.response.PayWayResponse;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.entity.MrError;

/**
 * 类描述:支付方式处理类
 */
public class PayWayHandler {

    /**
     * Token and user id are read at call time, not stored, so a call after the login state changes
     * sends the new values. Failures reach the caller as onFail(null), without the MrError.
     */
    public static void requestPayWay(Activity context,String productId,String gameCno, OneCallbackInter callbackInter){
        PayWayRequest request=new PayWayRequest(context);
        String token= MrLoginTokenUtil.getToken2(context);
        request.setGamecno(gameCno);
        request.setProductid(productId);
        request.setToken(token);
        request.setUserid(CoreADataCache.getUserId());
        PayWayModel model=new PayWayModel(request);
        model.setCallback(new OneCallbackInter<PayWayResponse>() {
            @Override
            public void onFail(MrError error) {
                callbackInter.onFail(null);
            }

            @Override
            public void onSuccess(PayWayResponse response) {
                callbackInter.onSuccess(response);
            }
        });
        model.executeTask();

    }

}
