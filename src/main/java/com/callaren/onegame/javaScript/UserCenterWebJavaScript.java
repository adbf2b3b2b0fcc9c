/*
 * Lets JavaScript in the user-center web dialog call back into the app: it can read request
 * parameters and the customer-service switch, copy text, close the dialog, log out, start the
 * customer-service flow, launch another installed app, and store a username and password locally.
 * The constructor captures the activity, the dialog and the screen orientation once, and every
 * later call works from those. The orientation string therefore reflects the configuration at
 * construction time. JavascriptInterface calls arrive on a WebView background thread, so the
 * methods that touch windows or views (logOut, openKf) post their work through runOnUiThread.
 */
package com.callaren.onegame.javaScript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.webkit.JavascriptInterface;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.config.OSConfig;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.UserCenterWebViewDialog;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.handle.LogOutHandler;
import com.callaren.onegame.utils.sqlite.OneDBUserInfoDaoUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.request.TokenRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.f.TotalPayModel;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterWebJavaScript {
    private Activity activity;
    /**
     * Stays "" when the orientation is neither landscape nor portrait, for example
     * ORIENTATION_UNDEFINED, and the page then receives an empty screenorientation value.
     */
    private String ScreenOrientation="";
    private UserCenterWebViewDialog dialog;
    private OneDBUserInfoDaoUtils oneDBUserInfoDaoUtils;

    public UserCenterWebJavaScript(Activity activity, UserCenterWebViewDialog dialog) {
        this.activity = activity;
        this.dialog=dialog;
        int orientation=activity.getResources().getConfiguration().orientation;
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            ScreenOrientation="landscape";
        }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
            ScreenOrientation="portrait";
        }
        oneDBUserInfoDaoUtils=new OneDBUserInfoDaoUtils(activity);
    }

    /**
     * 新增页面中获取用户信息
     */
    @JavascriptInterface
    public String baseParameter(){
        // The anonymous subclass appends token, user id, name, phone and orientation to whatever
        // map the superclass builds; values come from the cache at the moment the page calls in.
        RequestData requestData=new RequestData(activity) {
            @Override
            protected MrRequestMap buildRequestParams() {
                MrRequestMap  mrRequestMap= super.buildRequestParams();
                mrRequestMap.put("token", MrLoginTokenUtil.getToken2(activity.getApplicationContext()));
                mrRequestMap.put("userid", OSDataCache.getUserid());
                mrRequestMap.put("username", OSDataCache.getUserName());
                mrRequestMap.put("phone", OSDataCache.getUserPhone());
                mrRequestMap.put("screenorientation",ScreenOrientation);
                OneLogger.d("OneSdk","请求mrRequestMap","safe");
                return mrRequestMap;
            }

            @Override
            public String getRequestParams() {
                return super.getRequestParams();
            }

            @Override
            public String getRequestUrl() {
                return OSConfig.baseUrl;
            }
        };
        OneLogger.d("OneSdk","requestJSON.toString()","safe");
        // Only the assembled parameters go back to the page, as a JSON string.
        return requestData.getParamsJson().toString();
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeRedWeb(){
        // Closes with an empty tag; logOut passes "logOut" instead.
        dialog.closeWebViewAndDialog("");
    }

    /**
     * 复制
     * @param content
     */
    @JavascriptInterface
    public void copyText(String content){
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData cd2 = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(cd2);
    }

    /**
     * 开关 客服
     * @return
     */
    @JavascriptInterface
    public String kfShow(){
        // The customer-service flag is returned as text, e.g. 1 becomes "1"; logOut treats 1 as
        // the enabled value.
        return String.valueOf(OSDataCache.getIsShowCustomer());
    }

    /**
     * 注销
     */
    @JavascriptInterface
    public void logOut(){
        // When no logout listener is registered, nothing is requested and the call is only logged.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final MrCallback logoutListener= DataCacheHandler.getLogoutListener();
                if(logoutListener!=null) {
                    OneLogger.d("OneSdk","RedWebJavaScript:logOut=>已注册注销监听","safe");
                    // The success path tears down in this order: it marks the user logged out,
                    // removes the open floating window, clears the token, stops the game clock
                    // service, clears the role, logs out of the customer-service SDK and closes
                    // the dialog. The game's listener is notified last, so it sees the fully
                    // cleared state.
                    LogOutHandler.requestLogOut(activity, 1, new MrCallback<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData responseData) {
                            DataCacheHandler.userLogoutSuccess();
                            if (DataCacheHandler.isFloatOpen()) {
                                // Floating type 1 and 0 select which of the two window managers is
                                // finished; any other value finishes neither.
                                if (OSDataCache.getFloatingType() == 1) {
                                    FloatingWindowManager.finish(activity);
                                }
                                if (OSDataCache.getFloatingType() == 0) {
                                    OneFloatingWindowManager.finish(activity);
                                }
                            }
                            MrLoginTokenUtil.clearToken(activity);
                            GameClockHandler.stopService(OSDataCache.getGameClockActivity());
                            DataCacheHandler.setRoleEntity((MrRoleEntity) null);
                            if(OSDataCache.getIsShowCustomer()==1){
                                MrQiyuSdk.getInstance().logout(activity);
                            }
                            dialog.closeWebViewAndDialog("logOut");
                            logoutListener.onSuccess(null);
                        }

                        @Override
                        public void onFail(MrError mrError) {
                            // On failure nothing is torn down; the error is only forwarded to the
                            // game's listener.
                            logoutListener.onFail(mrError);
                        }
                    });
                }else{
                    OneLogger.d("OneSdk","未注册注销监听","safe");
                }
            }
        });
    }

    @JavascriptInterface
    public void openKf(){
        System.out.println("触发客服");
        // The dialog is closed first and the small floating icon is put back. Then a TotalPayModel
        // task runs with a token request built from the stored login user id.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //关闭webView和dialog
                dialog.closeWebViewAndDialog("");
                //创建一个悬浮的小球
                OneFloatingWindowManager.createSmallWindow(activity);
                //请求
                String userId = OSSharedData.getOneLoginUserid(activity);
                TokenRequest tokenRequest = new TokenRequest(activity, userId);
                new TotalPayModel(activity,null,tokenRequest).executeTask();
            }
        });
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void openWeChat(){
        try {
            PackageManager pm = activity.getPackageManager();

            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity; the resulting exception from getComponent is caught below and logged as a
            // failure.
            Intent componentIntent = pm.getLaunchIntentForPackage("com.tencent.mm");
            // Only the component is copied into a fresh MAIN/LAUNCHER intent with
            // FLAG_ACTIVITY_NEW_TASK, so the target starts in its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentIntent.getComponent());

            activity.startActivity(intent);
            OneLogger.d("OneSdk","跳转微信成功","safe");
        } catch (Exception e) {
            OneLogger.d("OneSdk","跳转微信失败"+e.toString(),"safe");
        }
    }

    /**
     * 保存账号密码
     */
    @JavascriptInterface
    public void saveAccountPaw(String data){
        try {
            // Malformed JSON is only printed and nothing is saved. Missing keys default to "", so
            // an incomplete object still reaches insertOrUpdate with empty strings.
            JSONObject jsonObject = new JSONObject(data);
            String username=jsonObject.optString("username","");
            String password=jsonObject.optString("password","");
            oneDBUserInfoDaoUtils.insertOrUpdate(username,password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
