/*
 * Connects a community web page shown in a dialog to native code. Each @JavascriptInterface method
 * can be called from page script, and the ones that touch views run through runOnUiThread.
 * closeRedWeb and openKf tear down the WebView, dismiss the dialog and show the small floating
 * window again. logOut waits for the server to confirm, then clears the session, floating window,
 * token, play-time service and role, tears down the page and notifies the registered logout
 * listener. mWebView is set to null after destroy, so the WebView is destroyed at most once.
 */
package com.callaren.onegame.javaScript;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.handle.LogOutHandler;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.TokenRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.f.TotalPayModel;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * H5红娘打开sdk交互方法类
 */
public class RedWebJavaScript {

    private WebView mWebView; // 声明 WebView 对象
    private Dialog dialog;
    private Activity activity;

    public RedWebJavaScript(Activity activity, Dialog dialog, WebView mWebView) {
        this.activity = activity;
        this.dialog = dialog;
        this.mWebView = mWebView;
    }

    /**
     * @Description: H5社区接口-关闭WebView
     */
    @JavascriptInterface
    public void closeRedWeb() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returning early also skips the dismiss and the floating window when the page has
                // already been torn down.
                if (mWebView == null) return;
                // History and cache are cleared before destroy, because a destroyed WebView must
                // not be used again.
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.clearView();
                mWebView.destroy();
                mWebView = null;
                dialog.dismiss();
                OneFloatingWindowManager.createSmallWindow(activity);
            }
        });

    }

    /**
     * @Description: H5社区接口-登出sdk
     */
    @JavascriptInterface
    public void logOut() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MrCallback listener = DataCacheHandler.getLogoutListener();
                //注销监听
                if (listener != null) {
                    OneLogger.d("OneSdk", "RedWebJavaScript:logOut=>已注册注销监听","safe");
                    LogOutHandler.requestLogOut(activity, 1, new MrCallback<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData data) {
                            //退出并清除缓存
                            DataCacheHandler.userLogoutSuccess();
                            if (DataCacheHandler.isFloatOpen()) {//是否打开浮窗
                                // The floating type picks which manager to finish: 1 uses
                                // FloatingWindowManager and 0 uses OneFloatingWindowManager. Any
                                // other value finishes neither.
                                if (OSDataCache.getFloatingType() == 1) {
                                    FloatingWindowManager.finish(activity);
                                }
                                if (OSDataCache.getFloatingType() == 0) {
                                    OneFloatingWindowManager.finish(activity);
                                }
                            }
                            //清空用户信息，token等
                            MrLoginTokenUtil.clearToken(activity);//清除本地存储
                            // Uses the activity saved by GameClockHandler.startService, not this
                            // page's activity.
                            GameClockHandler.stopService(OSDataCache.getGameClockActivity());
                            DataCacheHandler.setRoleEntity(null);//清除缓存中角色信息
                            if (OSDataCache.getIsShowCustomer() == 1) {
                                //是否接入
                                MrQiyuSdk.getInstance().logout(activity);
                            }
                            if (mWebView != null) {
                                mWebView.clearHistory();
                                mWebView.clearCache(true);
                                mWebView.clearView();
                                mWebView.destroy();
                                mWebView = null;
                            }
                            dialog.dismiss();
                            // The game is told of the logout only after local state is cleared and
                            // the page is closed.
                            listener.onSuccess(null);
                        }

                        @Override
                        public void onFail(MrError e) {
                            // On failure nothing local is cleared and the page stays open.
                            listener.onFail(e);
                        }
                    });
                } else {
                    OneLogger.d("OneSdk", "未注册注销监听","safe");
                }
            }
        });

    }

    /**
     * @Description: H5社区接口-复制文本
     */
    @JavascriptInterface
    public void copyText(String text) {
        // Puts the text on the clipboard as plain text labelled "text", replacing the current
        // clip.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * @Description: H5社区接口-是否显示客服
     */
    @JavascriptInterface
    public String kfShow() {
        return String.valueOf(OSDataCache.getIsShowCustomer());
    }

    /**
     * @Description: H5社区接口-关闭WebView并打开客服
     */
    @JavascriptInterface
    public void openKf() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check prevents a second teardown, but the dialog is still dismissed and
                // customer service still opens.
                if (mWebView != null) {
                    mWebView.clearHistory();
                    mWebView.clearCache(true);
                    mWebView.clearView();
                    mWebView.destroy();
                    mWebView = null;
                }
                dialog.dismiss();
                OneFloatingWindowManager.createSmallWindow(activity);
                // The id comes from SharedPreferenceUtil, which the login callback also writes.
                String uid = SharedPreferenceUtil.getUserId(activity);
                TokenRequest tokenRequest = new TokenRequest(activity, uid);
                new TotalPayModel(activity, null, tokenRequest).executeTask();
            }
        });
    }

    @JavascriptInterface
    public void openWeChat() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // The result is null if that package is not installed. getComponent then throws, and
            // the catch logs the failure.
            Intent laucherIntent =packageManager.getLaunchIntentForPackage("com.tencent.mm");
            // A new launcher intent with FLAG_ACTIVITY_NEW_TASK opens the other app in its own
            // task.
            Intent intent =new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(laucherIntent.getComponent());
            activity.startActivity(intent);
            OneLogger.d("OneSdk", "跳转微信成功","safe");
        }catch (Exception e){
            OneLogger.d("OneSdk", "跳转微信失败"+e.toString(),"safe");
        }
    }

}
