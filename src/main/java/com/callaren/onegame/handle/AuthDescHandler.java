/*
 * Requests the authorization description of type imei and caches the returned content in
 * OSDataCache. It then queues an AuthItemDialog through DialogManagerUtils and shows the queued
 * dialogs. When the user accepts, PermissionHandler.startPermission begins the permission
 * requests; declining, or a failed request, does nothing further.
 */
package com.callaren.onegame.handle;

import android.app.Activity;

import com.callaren.onegame.api.model.AuthDescModel;
import com.callaren.onegame.api.request.AuthDescRequest;
import com.callaren.onegame.api.response.AuthDescResponse;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dialog.AuthItemDialog;
import com.callaren.onegame.utils.DialogManagerUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

public class AuthDescHandler {

    public static void openAuthItem(final Activity act) {
        AuthDescRequest request = new AuthDescRequest(act);
        request.setType("imei");
        AuthDescModel model = new AuthDescModel(null, request);
        model.setCallback(new MrCallback<AuthDescResponse>() {
            @Override
            public void onSuccess(AuthDescResponse model) {

                //赋值
                OSDataCache.setAuthMsg(model.getContent());

                //弹框-受权详情dialog
                MrCallback authItemCallback = new MrCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        PermissionHandler.startPermission(act);  //敏感权限
                    }

                    @Override
                    public void onFail(MrError error) {

                    }
                };

                // The dialog is queued rather than shown directly, so DialogManagerUtils decides
                // when it appears among other queued dialogs.
                DialogManagerUtils.addDialog(new AuthItemDialog(act, authItemCallback));
                DialogManagerUtils.showDialogs();
            }

            @Override
            public void onFail(MrError error) {

            }
        });

        model.executeTask();
    }
}
