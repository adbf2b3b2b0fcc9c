/*
 * Handles a token login reply for a LoginController. Failures go straight to the wrapped callback.
 * Success stores the token and user data, marks the user as logged in, starts anti-addiction and
 * clock handling, and passes on a ResponseLoginData rebuilt as a login JSON reply. It follows
 * LoginController.tokenLogin's inline callback, but it uses OneDataCache and LoginTokenUtils and
 * also saves the user id under one_login_userid.
 */
package com.callaren.onegame.controller;

import android.text.TextUtils;

import com.callaren.onegame.api.response.TokenLoginResponse;
import com.callaren.onegame.dataStorage.cache.OneDataCache;
import com.callaren.onegame.handle.AntiStateHandler;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.utils.SharedPreferenceDataUtil;
import com.callaren.onegame.utils.security.MD5Utils;
import com.callaren.onegame.utils.user.LoginTokenUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import org.json.JSONObject;

class TokenLoginCallback implements MrCallback<TokenLoginResponse> {
    /**
     * The controller supplies the activity for every storage call. callback is the caller's login
     * callback, which receives either the rebuilt data or the error.
     */
    final LoginController controller;
    final MrCallback callback;

    TokenLoginCallback(LoginController login, MrCallback callback2) {
        controller = login;
        callback = callback2;
    }

    @Override
    public void onFail(MrError error) {
        callback.onFail(error);
    }

    @Override
    public void onSuccess(TokenLoginResponse tokenLoginResponse) {
        String token = tokenLoginResponse.getToken();
        String userid = tokenLoginResponse.getUserid();
        String username = tokenLoginResponse.getUsername();
        String phone = tokenLoginResponse.getPhone();
        String isnew = tokenLoginResponse.getIsnew();
        // 保存token
        if (!TextUtils.isEmpty(token)) {
            LoginTokenUtils.saveOrUpdateToken(controller.activity, token);
        }
        // The one_login_userid entry is written only for a non-empty id, while the
        // SharedPreferenceUtil fields below are written even when their values are empty or null.
        if (!TextUtils.isEmpty(userid)) {
            SharedPreferenceDataUtil.putStringValue(controller.activity,"one_login_userid",userid);
        }
        // 保存登录返回的数据
        SharedPreferenceUtil.putUserId(controller.activity, userid);
        SharedPreferenceUtil.putUsername(controller.activity, username);
        SharedPreferenceUtil.putPhone(controller.activity, phone);
        // 设置登录状态相关
        OneDataCache.setIsUserLogin(true);
        OneDataCache.setUserid(userid);
        DataCacheHandler.setUserid(userid);

        // 注册游戏的防沉迷状态
        AntiStateHandler.requestLoginAntiState(controller.activity, userid);
        // 启动游戏时钟服务
        GameClockHandler.startService(controller.activity);
        // 返回数据模拟登录返回的JSON
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjData = new JSONObject();
        // Seconds since the epoch, for example 1234567890999 ms gives "1234567890". The same
        // string is used in both the signature and the time field.
        String time = String.valueOf((System.currentTimeMillis() / 1000));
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

            jsonObject.put("code", 0);
            jsonObject.put("msg", "");
            jsonObject.put("data", jsonObjData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MrLogger.d("Token登录数据：rid=" + userid + ", isnew=" + isnew);
        ResponseLoginData respLoginData = new ResponseLoginData(jsonObject.toString());
        callback.onSuccess(respLoginData);
    }
}
