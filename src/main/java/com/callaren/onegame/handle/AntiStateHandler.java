/*
 * Sends three anti-addiction status checks (online time, login and payment) and reacts to the
 * server's antStatus. Status 1 shows AntiStateDialog with the returned button text and content. A
 * shared open flag in OSDataCache keeps these methods from opening a second dialog while one is
 * up, and that dialog's dismiss listener clears the flag. When the online-time or login request
 * fails, the user is logged out through the cached logout listener. The payment check instead
 * reports to the caller's callback: status 0 lets the payment go on, and errors go to onFail.
 */
package com.callaren.onegame.handle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.model.AntiOnlineModel;
import com.callaren.onegame.api.model.LoginAntiStateModel;
import com.callaren.onegame.api.model.PayAntiStateModel;
import com.callaren.onegame.api.request.AntiOnlineRequest;
import com.callaren.onegame.api.request.LoginAntiStateRequest;
import com.callaren.onegame.api.request.PayAntiStateRequest;
import com.callaren.onegame.api.response.AntiOnlineResponse;
import com.callaren.onegame.api.response.LoginAntiStateResponse;
import com.callaren.onegame.api.response.PayAntiStateResponse;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dialog.AntiStateDialog;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.handler.DataCacheHandler;

public class AntiStateHandler {

    /**
     * 上报在线时长
     */
    public static void putOnLineTime(final Activity act, String uid) {
        AntiOnlineRequest request = new AntiOnlineRequest(act);
        request.setUserId(uid);
        AntiOnlineModel model = new AntiOnlineModel(null, request);
        model.setCallback(new MrCallback<AntiOnlineResponse>() {
            @Override
            public void onSuccess(AntiOnlineResponse model) {

                int antStatus = model.getAntStatus();
                int buttonTxt = model.getButtonTxt();
                String content = model.getContent();

                OneLogger.d("OneSdk", "AntiStateHandle requestLoginAntiState", "safe");

                // Only status 1 acts; any other value is ignored here.
                if (antStatus == 1) {
                    // The shared flag keeps a second response from opening another dialog while
                    // one is already shown.
                    if (!OSDataCache.getDialogAitOpen()) {
                        Dialog dialog = new AntiStateDialog(act, buttonTxt, content, "login");
                        dialog.show();
                        // Cleared only by the dismiss listener, so later status-1 responses show
                        // nothing until the user dismisses this dialog.
                        OSDataCache.setDialogAitOpen(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OSDataCache.setDialogAitOpen(false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(MrError error) {
                // A failed report is handled as a logout: the cached logout listener's onSuccess
                // is called with null.
                DataCacheHandler.getLogoutListener().onSuccess(null);  //回调匹配异常 注销登录 手动处理
                OneLogger.d("OneSdk", "AntiStateHandle requestLoginAntiState onFail", "safe");
            }
        });

        model.executeTask();
    }

    /**
     * 游戏登录拉起的 交互
     */
    public static void requestLoginAntiState(final Activity act, String uid) {
        // uid becomes the request's user id, which the server checks for this login.
        LoginAntiStateRequest request = new LoginAntiStateRequest(act);
        request.setUserId(uid);
        LoginAntiStateModel model = new LoginAntiStateModel(null, request);
        model.setCallback(new MrCallback<LoginAntiStateResponse>() {
            @Override
            public void onSuccess(LoginAntiStateResponse model) {

                int antStatus = model.getAntStatus();
                int buttonTxt = model.getButtonTxt();
                String content = model.getContent();

                OneLogger.d("OneSdk", "AntiStateHandle requestLoginAntiState", "safe");

                if (antStatus == 1) {
                    if (!OSDataCache.getDialogAitOpen()) {
                        // The "login" mode matches the one used for online-time reports.
                        Dialog dialog = new AntiStateDialog(act, buttonTxt, content, "login");
                        dialog.show();
                        OSDataCache.setDialogAitOpen(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OSDataCache.setDialogAitOpen(false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(MrError error) {
                DataCacheHandler.getLogoutListener().onSuccess(null);  //回调匹配异常 注销登录 手动处理
                OneLogger.d("OneSdk", "AntiStateHandle requestLoginAntiState onFail", "safe");
            }
        });

        model.executeTask();
    }

    /**
     * 游戏支付拉起的 交互
     */
    public static void requestPayAntiState(final Activity act, String product_id, final MrCallback callback) {
        PayAntiStateRequest request = new PayAntiStateRequest(act);
        request.setProductId(product_id);
        PayAntiStateModel model = new PayAntiStateModel(null, request);
        model.setCallback(new MrCallback<PayAntiStateResponse>() {
            @Override
            public void onSuccess(PayAntiStateResponse model) {

                int antStatus = model.getAntStatus();
                int buttonTxt = model.getButtonTxt();
                String content = model.getContent();

                OneLogger.d("OneSdk", "AntiStateHandle requestPayAntiState", "safe");
                if (antStatus == 1) {
                    if (!OSDataCache.getDialogAitOpen()) {
                        // The "pay" mode tells the dialog this block came from a payment.
                        Dialog dialog = new AntiStateDialog(act, buttonTxt, content, "pay");
                        dialog.show();
                        OSDataCache.setDialogAitOpen(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OSDataCache.setDialogAitOpen(false);
                            }
                        });
                    }
                } else if (antStatus == 0) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(MrError error) {
                // Unlike the other two checks, a failure here is passed to the caller instead of
                // logging the user out.
                callback.onFail(error);
            }
        });

        model.executeTask();
    }

}
