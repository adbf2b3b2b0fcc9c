/*
 * Fetches the agreement list, caches its content URL and a map from protocol name to URL, then
 * shows AgreementDialog or reports success at once, depending on the stored confirmation value.
 * Accepting the dialog dismisses it, starts the authorization-description flow and reports
 * success. Declining hides it and shows an exit dialog whose back path shows the same agreement
 * dialog again.
 */
package com.callaren.onegame.handle;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.onegame.api.model.AgreementListModel;
import com.callaren.onegame.api.request.AgreementListRequest;
import com.callaren.onegame.api.response.AgreementListResponse;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.AgreementDialog;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrExitDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgreementListHandler {

    /**
     * Static so the dialog callbacks, which are built before the dialog exists, can reach it at
     * click time; each response that needs confirmation replaces it.
     */
    private static AgreementDialog agreementDialog;

    /**
     * The callback succeeds after the user accepts, or at once if the agreement is already
     * confirmed. If the request fails, the callback's onFail receives the error.
     */
    public static void requestAgreementList(final Activity activity, final MrCallback<ResponseData> callback) {
        AgreementListRequest request = new AgreementListRequest(activity);
        AgreementListModel model = new AgreementListModel(null, request);

        //弹出的隐私协议 点击后的回调
        final MrCallback AgreementDialogCallback = new MrCallback() {

            @Override
            public void onSuccess(Object model) {
                //隐私协议 点击成功的回调
                agreementDialog.dismiss();
                AuthDescHandler.openAuthItem(activity);
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                //隐私协议 点击失败的回调
                agreementDialog.hide();

                //弹出 退出游戏的dialog
                MrExitDialog exitDialog = new MrExitDialog(activity, new MrCallback() {
                    @Override
                    public void onSuccess(Object model) {

                    }

                    @Override
                    public void onFail(MrError error) {
                        //退出dialog点击返回 回到之前弹出的隐私协议
                        agreementDialog.show();
                    }
                });
                exitDialog.show();
            }
        };

        model.setCallback(new MrCallback<AgreementListResponse>() {
            @Override
            public void onSuccess(AgreementListResponse model) {
                OSDataCache.setContentUrl(model.getContentUrl());

                //返回的prUrlArray 转hash
                JSONArray prUrlArray = model.getProtocolList();
                HashMap<String, String> map = new HashMap<String, String>();
                // Missing name or url fields become empty strings through optString, and a
                // repeated name keeps the last URL.
                for (int i = 0; i < prUrlArray.length(); i++) {
                    JSONObject object = prUrlArray.optJSONObject(i);
                    String name = object.optString("name");
                    String url = object.optString("url");

                    map.put(name, url);
                }
                OSDataCache.setPrUrl(map);

                String value = OSSharedData.getIsConfirmAgreement(activity);
                // A stored "1" or an empty value means the user still has to agree; any other
                // value skips the dialog.
                if (value.equals("1") || (TextUtils.isEmpty(value))) {
                    //弹出隐私协议
                    agreementDialog = new AgreementDialog(activity, AgreementDialogCallback);
                    agreementDialog.show();
                } else {
                    //直接回调成功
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

}
