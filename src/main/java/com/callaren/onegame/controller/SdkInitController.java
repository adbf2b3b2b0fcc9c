/*
 * Runs SDK start-up as a chain of asynchronous steps. init checks the device id, then agreement
 * fetches the protocol list and, depending on the stored consent flag, either shows the agreement
 * dialog or continues at once. Only after that step succeeds does init start the ad SDK, store the
 * init entity and call requestSdkInit, which copies the server's switches and the screen height
 * into OSDataCache and prepares the icon drawable. Every failure reaches the caller's onFail with
 * a null error, and the dialog callbacks dismiss, hide or re-show the dialog held in the static
 * agreementDialog.
 */
package com.callaren.onegame.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.handle.CoreDataHandler;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.model.AgreementListModel;
import com.callaren.onegame.api.model.SdkInitModel;
import com.callaren.onegame.api.request.AgreementListRequest;
import com.callaren.onegame.api.request.SdkInitRequest;
import com.callaren.onegame.api.response.AgreementListResponse;
import com.callaren.onegame.api.response.SdkInitResponse;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.AgreementDialog;
import com.callaren.onegame.handle.AuthDescHandler;
import com.callaren.onegame.utils.DialogManagerUtils;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrExitDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.plugin.MrQiyuSdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInitController {
    private Activity activity;
    /**
     * Static so the anonymous callbacks in openAgreementDialog can reach it; each call to
     * openAgreementDialog replaces it, so the callbacks act on the most recently created dialog.
     */
    private static AgreementDialog agreementDialog;
    public SdkInitController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests the agreement list and resolves callback with null, either after the user accepts
     * the dialog or at once when consent is already recorded; a request failure passes its own
     * error straight through.
     */
    private void agreement(final MrCallback callback) {
        AgreementListRequest request = new AgreementListRequest(activity);
        final AgreementListModel model = new AgreementListModel(null,request);
        model.setCallback(new MrCallback<AgreementListResponse>() {
            @Override
            public void onSuccess(AgreementListResponse res) {

                OSDataCache.setContentUrl(res.getContentUrl());
                JSONArray list = res.getProtocolList();
                // Maps each protocol name to its url; org.json's optString yields "" for a missing
                // key, and a repeated name keeps the last url, so two entries named "a" leave only
                // the second one's url.
                HashMap url = new HashMap();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    url.put(obj.optString("name"), obj.optString("url"));
                }
                OSDataCache.setPrUrl(url);
                String isAgree = OSSharedData.getIsConfirmAgreement(activity);
                // The dialog shows when the stored flag is "1" or empty; any other value, such as
                // "0", skips it and succeeds directly.
                if(isAgree.equals("1") || TextUtils.isEmpty(isAgree)) {
                    //弹框
                    openAgreementDialog(callback);
                }else {
                    // 直接返回成功
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
        model.executeTask();
    }

    /**
     * Accepting dismisses the dialog, opens the authorisation item and continues init. Declining
     * hides the dialog behind an exit dialog: its onFail shows the agreement again, while its
     * onSuccess does nothing here, so that path never resolves callback.
     */
    private void openAgreementDialog(final MrCallback callback) {
        MrCallback dialogCallback = new MrCallback() {
            @Override
            public void onSuccess(Object res) {
                agreementDialog.dismiss();
                AuthDescHandler.openAuthItem(activity);
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                agreementDialog.hide();
                MrExitDialog exmp = new MrExitDialog(activity, new MrCallback() {
                    @Override
                    public void onSuccess(Object res) {
                    }

                    @Override
                    public void onFail(MrError error) {
                        agreementDialog.show();
                    }
                });
                exmp.show();
            }
        };
        // Assigned before the dialog is queued, because the callbacks above read the static field
        // when the user responds.
        agreementDialog = new AgreementDialog(activity, dialogCallback);
        DialogManagerUtils.addDialog(agreementDialog);
        DialogManagerUtils.showDialogs();
    }

    private void requestSdkInit(final MrCallback callback) {
        // Runs before the request, so actRegionHeight holds the default display's pixel height
        // even when the request fails.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        OSDataCache.setActRegionHeight(dm.heightPixels);

        SdkInitRequest request = new SdkInitRequest(activity);
        SdkInitModel model = new SdkInitModel(null, request, new MrCallback<ResponseData>() {

            @Override
            public void onSuccess(ResponseData data) {
                // The cast assumes SdkInitModel delivers an SdkInitResponse; any other
                // ResponseData subtype would throw ClassCastException here.
                SdkInitResponse response = (SdkInitResponse)data;
                OSDataCache.setIsFloatOpen(response.getIsFloatOpen());
                OSDataCache.setIsLoginOpen(response.getIsLoginOpen());
                OSDataCache.setIsShowCustomer(response.getIsShowCustomer());
                OSDataCache.setIsUploadLoginOpen(response.getIsUploadLoginOpen());
                OSDataCache.setUploadLoginTime(response.getUploadLoginTime());

                OSDataCache.setIconUrl(response.getIconUrl());
                OSDataCache.setIsWebView(response.getIsWebView());
                OSDataCache.setWebViewUrl(response.getWebViewUrl());
                OSDataCache.setIsCenterOpen(response.getIsCenterOpen());
                OSDataCache.setFloatPosition(response.getPosition());
                OSDataCache.setFloatHeight(response.getHeight());

                // Only the value 1 calls MrQiyuSdk init; 0 or any other value leaves it
                // uninitialised.
                if (OSDataCache.getIsShowCustomer() == 1) {
                    MrQiyuSdk.getInstance().init(activity);
                }

                // An empty icon url selects the bundled "mr_vip_icon" drawable synchronously; a
                // non-empty url is downloaded instead.
                if (OSDataCache.getIconUrl().equals("")) {
                    int drableId = ResourceUtils.getResource(activity, "mr_vip_icon", "drawable");
                    Drawable drawable = activity.getResources().getDrawable(drableId);
                    OSDataCache.setIconDra(drawable);
                } else {
                    // The download runs on its own thread so the network read stays off the
                    // calling thread; on IOException the bundled drawable is stored instead.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL imageUrl = new URL(OSDataCache.getIconUrl());
                                InputStream in = (InputStream) imageUrl.getContent();
                                OSDataCache.setIconDra(Drawable.createFromStream(in, "src"));
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                int drableId = ResourceUtils.getResource(activity, "mr_vip_icon", "drawable");
                                OSDataCache.setIconDra(activity.getResources().getDrawable(drableId));
                            }
                        }
                    });
                    thread.start();
                }

                // Fires without waiting for the icon thread, so OSDataCache.getIconDra can still
                // hold its previous value, null on first run, when init reports success.
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                // Logs and reports failure with a null error, dropping the request's own error.
                OneLogger.d("OneSdk", "MrSDK init() API MrInitModel onFail, Please check the reason", "safe");
                callback.onFail(null);
            }
        });
        model.executeTask();
    }

    /**
     * Entry point. It checks the device id first, then runs agreement; the ad SDK, init entity and
     * server init follow only after agreement succeeds, and the caller's callback gets null on
     * both success and failure.
     */
    public void init(final MrInitEntity mrInitEntity, final MrCallback<Void> callback) {
        CoreDataHandler.checkDeviceId(activity);

        agreement(new MrCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                OneLogger.d("OneSdk", "com.callaren.onegame.controller.SdkInitController init() CommonMrAdSdk", "safe");
                // Ad SDK initialisation is held back until the agreement step has passed.
                CommonMrAdSdk.getInstance().init(activity);

                DataCacheHandler.setInitEntity(mrInitEntity);
                OneLogger.d("OneSdk", "com.callaren.onegame.controller.SdkInitController init() MrInitModel start", "safe");

                requestSdkInit(new MrCallback() {
                    @Override
                    public void onSuccess(Object res) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFail(MrError error) {
                        callback.onFail(null);
                    }
                });
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(null);
            }
        });
    }
}
