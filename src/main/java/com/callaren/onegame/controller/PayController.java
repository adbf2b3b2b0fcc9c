/*
 * Runs payment. payInit fetches server pay config, which selects either the old pay dialog or a
 * new WebView page fed with product info. Both paths first pass an anti-addiction pay check for
 * the product and validate the stored MrPayEntity before opening any UI. The caller's callback is
 * wrapped so that both success and failure start workOrder, an order-status query whose success is
 * reported to the ad statistics SDK. mrPayEntity is shared state: payInit sets it, and both paths
 * and the package helpers read it through getMrPayEntity.
 */
package com.callaren.onegame.controller;

import android.app.Activity;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.onegame.api.model.PayInitModel;
import com.callaren.onegame.api.model.ProductInfoModel;
import com.callaren.onegame.api.request.PayInitRequest;
import com.callaren.onegame.api.request.ProductInfoRequest;
import com.callaren.onegame.api.response.PayInitResponse;
import com.callaren.onegame.api.response.ProductInfoResponse;
import com.callaren.onegame.dialog.PayWebViewDialog;
import com.callaren.onegame.handle.AntiStateHandler;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.handler.MrPayOrderStatusHandler;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.HashMap;

/**
 * <p>描述： 支付逻辑控制器</p>
 */
public class PayController {
    /**
     * Set on each payInit call; a second payInit before the first finishes replaces the entity
     * that the earlier flow's callbacks read.
     */
    private MrPayEntity mrPayEntity;
    private Activity activity;


    public PayController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Package-level accessors used by ProductInfoCallback to build the pay parameters and open the
     * dialog.
     */
    MrPayEntity getMrPayEntity() {
        return mrPayEntity;
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * If the init request fails, the error goes straight to the caller without workOrder. Only
     * results that pass through payCall after init trigger the order query.
     */
    public void payInit(MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        this.mrPayEntity = mrPayEntity;
        MrCallback payCall = new MrCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //上报数据
                workOrder();
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError mrError) {
                //上报数据
                workOrder();
                callback.onFail(mrError);
            }
        };
        MrCallback initCallback = new MrCallback<PayInitResponse>() {
            @Override
            public void onSuccess(PayInitResponse data) {
                // Flag 0 keeps the old dialog; any other value opens the WebView URL returned by
                // the server.
                if (data.getShowWebViewPay() == 0) {//显示旧支付界面
                    payInitOld(payCall);
                } else {//显示新支付界面
                    String payWebViewUrl = data.getPayWebViewUrl();
                    payInitNew(payCall,payWebViewUrl);
                }
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        };
        PayInitRequest request = new PayInitRequest(activity);
        PayInitModel model = new PayInitModel(null, request);
        model.setCallback(initCallback);
        model.executeTask();
    }


    /**
     * 打开老版本支付界面
     */
    private void payInitOld(MrCallback<Void> callback) {
        // The dialog opens only after the anti-addiction check for this product succeeds. A
        // refusal is forwarded as a failure, and because it passes through payCall, workOrder
        // still runs.
        AntiStateHandler.requestPayAntiState(activity, mrPayEntity.getProductid(), new MrCallback() {
            @Override
            public void onSuccess(Object t) {
                OneLogger.d("OneSdk", "pay() is called in the " +
                        "thread = " + Thread.currentThread().getId(), "safe");
                OneLogger.d("OneSdk", "pay() data = " + mrPayEntity.toString(), "safe");
                // 验证payEntity必要参数
                if (!mrPayEntity.isValid()) {
                    OneLogger.e("OneSdk", "mrPayEntity is not valid", "safe");
                    return;
                }
                new MrPayWebViewDialog(activity, mrPayEntity, callback).show();
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * 打开新版本支付界面【仅打开WebView界面逻辑】
     */
    private void payInitNew(MrCallback<Void> callback, String payWebViewUrl) {
        AntiStateHandler.requestPayAntiState(activity, mrPayEntity.getProductid(), new MrCallback() {
            @Override
            public void onSuccess(Object t) {
                OneLogger.d("OneSdk", "pay() is called in the " +
                        "thread = " + Thread.currentThread().getId(), "safe");
                OneLogger.d("OneSdk", "pay() data = " + mrPayEntity.toString(), "safe");
                // 验证payEntity必要参数
                if (!mrPayEntity.isValid()) {
                    OneLogger.e("OneSdk", "mrPayEntity is not valid", "safe");
                    return;
                }
                // Product info is requested with the stored login token and user id. The reply is
                // then merged with the game's order fields into the map that the WebView dialog
                // receives.
                String token = MrLoginTokenUtil.getToken2(activity);
                String userId = SharedPreferenceUtil.getUserId(activity);
                // 准备下单前获取商品信息数据
                ProductInfoRequest productInfoRequest = new ProductInfoRequest(activity);
                productInfoRequest.setProductId(mrPayEntity.getProductid());
                productInfoRequest.setToken(token);
                productInfoRequest.setUserId(userId);
                MrCallback productInfoCallback = new MrCallback<ProductInfoResponse>() {
                    @Override
                    public void onSuccess(ProductInfoResponse data) {
                        String productId = data.getProductId();
                        data.getProductName();
                        String price = data.getPrice();
                        // Product id and price come from the server reply; the other values come
                        // from the game's MrPayEntity. The keys are the names the pay WebView
                        // dialog receives.
                        HashMap datas = new HashMap<>();
                        datas.put("productid",productId);
                        datas.put("price", price);
                        datas.put("gamecno", mrPayEntity.getGamecno());
                        datas.put("serverid", mrPayEntity.getServerid());
                        datas.put("roleid", mrPayEntity.getRoleid());
                        datas.put("roleName", mrPayEntity.getRolename());
                        datas.put("roleLevel", mrPayEntity.getRolelevel());
                        datas.put("extradata", mrPayEntity.getExtradata());
                        datas.put("notifyurl", mrPayEntity.getNotifyurl());
                        new PayWebViewDialog(activity,callback, payWebViewUrl, datas).show();
                    }

                    @Override
                    public void onFail(MrError error) {
                        callback.onFail(error);
                    }
                };
                ProductInfoModel productInfoModel = new ProductInfoModel(null, productInfoRequest);
                productInfoModel.setCallback(productInfoCallback);
                productInfoModel.executeTask();
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Sets the result callback on the shared order-status handler before calling work(), so the
     * status result of this query is delivered to it.
     */
    private void workOrder() {
        MrPayOrderStatusHandler.getInstance(activity)
                .setMrCallback(new MrCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        OneLogger.d("CoreAggregation", "CommonPayCallBack 支付上报成功:" + data, "dangerous");
                        // Only an order confirmed by the status query is reported as a pay event;
                        // a failed query is logged and nothing is reported.
                        CommonMrAdSdk.getInstance().payEvent(activity, data);
                    }

                    @Override
                    public void onFail(MrError error) {
                        OneLogger.e("CoreAggregation", "CommonPayCallBack  查询订单支付失败->不上报", "dangerous");
                    }
                });
        //开始查询订单状态
        MrPayOrderStatusHandler.getInstance(activity).work();
    }
}
