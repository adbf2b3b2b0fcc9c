/*
 * Runs the login flow. loginInit fetches server config, which picks either a native login dialog
 * or a WebView login page. Each path first tries a stored token to log in without UI, and shows a
 * login dialog when no token is stored. Successful logins from both paths go through
 * getLoginCallbackOnSuccess, which marks the user as logged in, starts anti-addiction and clock
 * handling, shows the floating window and then notifies the caller. tokenLogin rebuilds the token
 * reply into the JSON shape that ResponseLoginData is built from.
 */
package com.callaren.onegame.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.OneSdk;
import com.callaren.onegame.api.model.LoginInitModel;
import com.callaren.onegame.api.model.TokenLoginModel;
import com.callaren.onegame.api.request.LoginInitRequest;
import com.callaren.onegame.api.request.TokenLoginRequest;
import com.callaren.onegame.api.response.LoginInitResponse;
import com.callaren.onegame.api.response.TokenLoginResponse;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.LoginWebViewDialog;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.handle.AntiStateHandler;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.utils.DialogManagerUtils;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.onegame.utils.security.MD5Utils;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.TokenLoginHandler;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONObject;

/**
 * <p>描述： 登录逻辑控制器</p>
 */
public class LoginController {
    /**
     * Left package-private: ExitGameListener (through its outer callback) and TokenLoginCallback
     * read it directly.
     */
    Activity activity;

    public LoginController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The caller's callback hears of success only after the chosen login path finishes. If the
     * init request fails, a toast is shown and the error is passed straight on, and no login UI
     * opens.
     */
    public void loginInit(MrCallback<ResponseLoginData> callback) {
        MrCallback initCallback = new MrCallback<LoginInitResponse>() {
            @Override
            public void onSuccess(LoginInitResponse data) {
                // 0 = 打开登录Native,1=打开登录WebView模式
                if (data.getShowWebViewLogin() == 0) {
                    openLoginDialog(callback);
                } else {
                    // Any nonzero flag, not only 1, takes the WebView branch.
                    String loginWebViewUrl = data.getLoginWebViewUrl();
                    openLoginWebView(callback,loginWebViewUrl);
                }
            }

            @Override
            public void onFail(MrError error) {
                OSToastUtils.show(activity, "登录初始化异常");
                callback.onFail(error);
            }
        };
        LoginInitRequest request = new LoginInitRequest(activity);
        LoginInitModel model = new LoginInitModel(null, request);
        model.setCallback(initCallback);
        model.executeTask();
    }

    /**
     * 打开登录LoginWebView界面
     */
    private void openLoginWebView(MrCallback callback, String loginWebViewUrl) {
        // The floating window is closed while login is in progress; a successful login later calls
        // OneSdk.showFloatingWindow.
        OneFloatingWindowManager.finish(activity);
        String token = MrLoginTokenUtil.getToken2(activity.getApplicationContext());

        MrCallback loginCallback = new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                getLoginCallbackOnSuccess(callback, data);
            }

            @Override
            public void onFail(MrError error) {
                // Any failure, including a rejected stored token, queues a new WebView login
                // dialog that is given this same callback. If that dialog reports failure again,
                // another dialog is queued in the same way. The error message is toasted after the
                // dialog is shown.
                DialogManagerUtils.addDialog(new LoginWebViewDialog(activity,this,loginWebViewUrl));
                DialogManagerUtils.showDialogs();
                OSToastUtils.show(activity, error.getMsg());
            }
        };
        // 如果没有token则打开登录界面，如果有则调用token登录接口
        if (TextUtils.isEmpty(token)) {
            DialogManagerUtils.addDialog(new LoginWebViewDialog(activity,loginCallback,loginWebViewUrl));
            DialogManagerUtils.showDialogs();
        } else {
            // On the token path the stored user id is sent along with the token, and tokenLogin
            // reports back through loginCallback, so its success and failure end up where a dialog
            // login's would.
            String userid = OSSharedData.getOneLoginUserid(activity);
            tokenLogin(loginCallback, token, userid);
        }
    }

    /**
     * 处理登录成功返回的数据逻辑
     * @param callback 登录回调
     * @param data 登录返回的数据
     */
    private void getLoginCallbackOnSuccess(MrCallback callback,ResponseLoginData data) {
        // The caches and the user id are set first, so that by the time callback.onSuccess runs
        // they already hold the logged-in user.
        OSDataCache.setIsUserLogin(true);
        OSDataCache.setUserid(data.getUid());
        OSDataCache.setUserName(data.getUsername());
        OSDataCache.setUserPhone(data.getPhone());
        OneLogger.d("OneSdk","手机号："+data.getPhone(),"safe");
        // 设置userid相关
        DataCacheHandler.setUserid(data.getUid());
        // 请求登录防沉迷状态
        AntiStateHandler.requestLoginAntiState(activity, data.getUid());
        // 启动游戏时钟服务
        GameClockHandler.startService(activity);
        // 开启浮标
        OneSdk.showFloatingWindow(activity);
        callback.onSuccess(data);
    }

    private void openLoginDialog(MrCallback callback) {
        // Mirrors the WebView path, but it closes the floating window through the sdk package's
        // FloatingWindowManager, and the token login goes through TokenLoginHandler.doTokenLogin2
        // instead of tokenLogin.
        FloatingWindowManager.finish(activity);
        OneLogger.d("OneSdk", "loginWithUI() is called in the thread = " + Thread.currentThread().getId(), "safe");
        String token = MrLoginTokenUtil.getToken2(activity.getApplicationContext());

        MrCallback loginCallback = new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                getLoginCallbackOnSuccess(callback, data);
            }

            @Override
            public void onFail(MrError error) {
                // On failure a new native login dialog is shown directly, not through
                // DialogManagerUtils. It reuses this callback, so a later failure opens yet
                // another dialog.
                new MrLoginDialog(activity, this).show();
            }
        };
        // 如果没有token则打开登录界面，如果有则调用token登录接口
        if (TextUtils.isEmpty(token)) {
            DialogManagerUtils.addDialog(new MrLoginDialog(activity, loginCallback));
            DialogManagerUtils.showDialogs();
        } else {
            TokenLoginHandler.doTokenLogin2(activity, loginCallback);
        }
    }

    /**
     * Sends the token and user id. On success it saves the returned token (only when it is
     * non-empty), the user id, the name and the phone, updates the caches, and starts
     * anti-addiction and clock handling. It then hands the caller a ResponseLoginData built from
     * synthesized JSON.
     */
    private void tokenLogin(MrCallback callback, String loginToken, String userId) {
        TokenLoginRequest request = new TokenLoginRequest(activity);
        request.setToken(loginToken);
        request.setUserId(userId);
        TokenLoginModel model = new TokenLoginModel(null, request);
        model.setCallback(new MrCallback<TokenLoginResponse>() {
            @Override
            public void onSuccess(TokenLoginResponse data) {
                String token = data.getToken();
                String userid = data.getUserid();
                String username = data.getUsername();
                String phone = data.getPhone();
                String isnew = data.getIsnew();
                // 保存token
                if (!TextUtils.isEmpty(token)) {
                    MrLoginTokenUtil.saveOrUpdateToken(activity, token);
                }
                // 保存登录返回的数据
                SharedPreferenceUtil.putUserId(activity, userid);
                SharedPreferenceUtil.putUsername(activity, username);
                SharedPreferenceUtil.putPhone(activity, phone);
                // 设置登录状态相关
                OSDataCache.setIsUserLogin(true);
                OSDataCache.setUserid(userid);
                DataCacheHandler.setUserid(userid);
                // 注册游戏的防沉迷状态
                AntiStateHandler.requestLoginAntiState(activity, userid);
                // 启动游戏时钟服务
                GameClockHandler.startService(activity);
                // 返回数据模拟登录返回的JSON
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjData = new JSONObject();
                // Whole seconds since the epoch, for example 1234567890123 ms becomes
                // "1234567890". The same string goes into the signature and into the time field.
                String time = String.valueOf((System.currentTimeMillis() / 1000));
                // vsign is the MD5 of the user id, a fixed key string and the time joined
                // together. For example, user "42" at time "1234567890" hashes 42, then the key,
                // then 1234567890.
                String vsign = MD5Utils.encrypt(userid + "YOUR_VSIGN_KEY" + time);
                try {
                    jsonObjData.put("token", token);
                    jsonObjData.put("rid", userid);
                    jsonObjData.put("username", username);
                    jsonObjData.put("vsign", vsign);
                    jsonObjData.put("time", time);
                    jsonObjData.put("isnew", isnew);
                    jsonObjData.put("usertype", "");
                    jsonObjData.put("phone", phone);
                    jsonObjData.put("isrt", "");

                    // The outer object mimics a login reply: code 0, an empty msg, and the user
                    // fields under data.
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "");
                    jsonObject.put("data", jsonObjData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OneLogger.d("OneSdk","Token登录数据：rid="+userid+", isnew="+isnew,"safe");
                ResponseLoginData respLoginData = new ResponseLoginData(jsonObject.toString());
                callback.onSuccess(respLoginData);
            }

            @Override
            public void onFail(MrError error) {
                // A rejected token goes to the caller's callback; when called from
                // openLoginWebView, that opens the WebView login dialog.
                callback.onFail(error);
            }
        });
        model.executeTask();
    }
}
