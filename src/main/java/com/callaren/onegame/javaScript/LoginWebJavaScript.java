/*
 * Connects a login web page to native code; each @JavascriptInterface method can be called from
 * page script. The constructor registers a login-result callback in OSDataCache. loginOnSuccess
 * builds a token lookup request and hands it that cached callback, which saves the user's token,
 * id, name, phone and type, reports to the login callback and closes the dialog. The other methods
 * supply request parameters and the customer-service flag, manage saved accounts, and start
 * customer service or the plugin login. The cached callback is global, so a newer instance
 * replaces it for every later login.
 */
package com.callaren.onegame.javaScript;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.model.UserInfoByTokenModel;
import com.callaren.onegame.api.request.UserInfoByTokenRequest;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.LoginWebViewDialog;
import com.callaren.onegame.plugins.weChat.inter.weChatPluginInter;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.onegame.utils.sqlite.OneDBUserInfoDaoUtils;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.TokenRequest;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.f.TotalPayModel;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5登录打开sdk交互类
 *
 */
public class LoginWebJavaScript {
    private WebView mWebView; // 声明 WebView 对象
    private Activity activity;
    private LoginWebViewDialog dialog;
    private MrCallback loginCallback;
    /**
     * A self reference so the anonymous callback below can call closeRedWeb on this instance.
     */
    private LoginWebJavaScript LoginWeb;
    private OneDBUserInfoDaoUtils oneDBUserInfoDaoUtils;
    private String requestJSONString = "";
    private String ScreenOrientation = "";

    public LoginWebJavaScript(Activity activity, LoginWebViewDialog dialog, MrCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.loginCallback = callback;
        LoginWeb = this;
        // The callback is stored in OSDataCache; loginOnSuccess reads it back, and constructing
        // another instance replaces it.
        OSDataCache.setWebLogin(new MrCallback<ResponseLoginData>() {
            @Override
            public void onFail(MrError e) {
                OSToastUtils.show(activity, e.getMsg());
            }

            @Override
            public void onSuccess(ResponseLoginData data) {
                //登录成功
                OneLogger.d("OneSdk", "登录返回参数：" + data.getRawResponse(), "safe");
                String uid = data.getUid();
                String phone = data.getPhone();
                String username = data.getUsername();
                String loginToken = data.getLoginToken();
                String userType = data.getUserType();

                SharedPreferenceUtil.putUserType(activity, userType);
                // An empty token keeps the previously saved one instead of overwriting it.
                if (!TextUtils.isEmpty(loginToken)) {
                    MrLoginTokenUtil.saveOrUpdateToken(activity, loginToken);
                }
                // The same guard applies to the persisted id, but OSDataCache and
                // SharedPreferenceUtil below receive uid even when it is empty.
                if(!TextUtils.isEmpty(uid)) {
                    OSSharedData.setOneLoginUserid(activity, uid);   //存储UserId
                }
                OSDataCache.setUserid(uid);
                SharedPreferenceUtil.putUserId(activity, uid);
                SharedPreferenceUtil.putUsername(activity, username);//保存登录用户名
                SharedPreferenceUtil.putPhone(activity, phone);
                // The caller hears of success before the dialog closes.
                loginCallback.onSuccess(data);
                LoginWeb.closeRedWeb();
            }
        });
    }

    /**
     * @Description: H5社区接口-关闭WebView
     */
    @JavascriptInterface
    public void closeRedWeb() {
        dialog.closeWebViewAndDialog();
    }

    /**
     * @Description: H5社区接口-获取基础参数
     */
    @JavascriptInterface
    public String baseParameter() {
        // The parameters come from the dialog's singData() and are turned into a JSON string,
        // since the page receives plain strings.
        String jsonString = dialog.singData().getParamsJson().toString();
        OneLogger.d("OneSdk", "requestJSON.toString()：" + jsonString, "safe");
        return jsonString;
    }

    /**
     * @Description: H5社区接口-是否显示客服
     */
    @JavascriptInterface
    public String kfShow() {
        // The flag is returned as text, so a value of 1 reaches the page as "1".
        return String.valueOf(OSDataCache.getIsShowCustomer());
    }

    /**
     * @Description: H5社区接口-登录
     */
    @JavascriptInterface
    public void loginOnSuccess(String jsonString) {
        OneLogger.d("OneSdk", "登录：" + jsonString, "safe");
        //解析Json
        String userid = "";
        String isNew = "";
        String token = "";
        // Missing keys become empty strings. Malformed JSON fails in the constructor, which leaves
        // all three fields empty, and the request is still sent.
        try {
            JSONObject requestJSONObject = new JSONObject(jsonString);
            userid = requestJSONObject.optString("userid", "");
            isNew = requestJSONObject.optString("isnew", "");
            token = requestJSONObject.optString("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserInfoByTokenRequest request = new UserInfoByTokenRequest(activity);
        request.setToken(token);
        request.setUserid(userid);
        request.setIsNew(isNew);
        UserInfoByTokenModel model = new UserInfoByTokenModel(null, request);
        // The result goes to the callback that the constructor registered.
        model.setCallback(OSDataCache.getWebLogin());
        model.executeTask();
    }

    /**
     * @Description: H5社区接口-打开客服
     */
    @JavascriptInterface
    public void openKf() {
        // Bridge methods run on a background thread of the WebView, so this work is moved to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the id that the login callback persisted through OSSharedData.
                String uid = OSSharedData.getOneLoginUserid(activity);
                TokenRequest tokenRequest = new TokenRequest(activity, uid);
                TotalPayModel totalPayModel = new TotalPayModel(activity, null, tokenRequest);
                totalPayModel.executeTask();
            }
        });
    }

    /**
     * @Description: H5社区接口-存储登录密码
     */
    @JavascriptInterface
    public void saveAccountPaw(String jsonString) {
        //{"username":"...","password":"..."}
        String username = "";
        String password = "";
        try {
            JSONObject requestJSONObject = new JSONObject(jsonString);
            username = requestJSONObject.optString("username", "");
            password = requestJSONObject.optString("password", "");
            // The write runs only after the JSON parses, so malformed input stores nothing.
            OneDBUserInfoDaoUtils.getInstance(activity).insertOrUpdate(username, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * @Description: H5社区接口-微信登录
     */
    @JavascriptInterface
    public void weChatLogin(String appid) {
        // The app id is cached before the plugin loads, so it is kept even if loading fails.
        OSDataCache.setWxAppid(appid);
        try {
            // The class is loaded by name. If it is absent, the ClassNotFoundException branch only
            // prints the trace and no login starts.
            Class<?> weChatPluginClass = Class.forName("com.callaren.onegame.plugins.weChat.weChatPlugin");
            Constructor<?> constructor = weChatPluginClass.getDeclaredConstructor(Activity.class, String.class);
            // The class must have an (Activity, String) constructor and its instance must
            // implement weChatPluginInter.
            Object weChatPlugin = constructor.newInstance(activity, appid);
            ((weChatPluginInter) weChatPlugin).sendLoginReq();
        } catch (ClassNotFoundException e) {
            // 异常处理
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // 异常处理
            e.printStackTrace();
        } catch (InstantiationException e) {
            // 异常处理
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // 异常处理
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // 异常处理
            e.printStackTrace();
        }
    }

    /**
     * @Description: H5社区接口-删除登录密码
     */
    @JavascriptInterface
    public void delAccountPaw(String jsonString) {
        // The page's raw string goes straight to the delete call; its expected format is set by
        // the DAO.
        OneDBUserInfoDaoUtils.getInstance(activity).delete(jsonString);
    }

    /**
     * @Description: H5社区接口-获取登录密码
     */
    @JavascriptInterface
    public String getAccountPaw() {
        // Returns whatever the DAO's query produces, handed to the page as a string.
        return OneDBUserInfoDaoUtils.getInstance(activity).query();
    }


}
