/*
 * Keeps login-related state in static fields that live for the whole process: init and login
 * flags, user id, channel, login way status and a logout callback. Each field has a plain getter
 * and setter with no checks or synchronisation. In the shown code, CommonLoginCallback sets the
 * user id here.
 */
package com.callaren.oneCore.dataStorage.cache;

import com.callaren.sdk.callback.MrCallback;

public class CorADataCache {

    //初始化的标志
    private static boolean isInit = false;

    //是否处于登录状态标志
    private static boolean isLogin = false;

    //记录用户的id
    private static String userId = "";

    //记录头条渠道的标志
    private static String touTiaoChannel = "";

    //登录方式的状态
    private static int loginWayStatus = 0;

    //退出登录的回调
    private static MrCallback<Void> logoutListener = null;


    public static boolean isIsInit() {
        return isInit;
    }

    public static boolean isIsLogin() {
        return isLogin;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        CorADataCache.userId = userId;
    }

    public static void setIsInit(boolean isInit) {
        CorADataCache.isInit = isInit;
    }

    public static void setIsLogin(boolean isLogin) {
        CorADataCache.isLogin = isLogin;
    }

    public static String getTouTiaoChannel() {
        return touTiaoChannel;
    }

    public static void setTouTiaoChannel(String touTiaoChannel) {
        CorADataCache.touTiaoChannel = touTiaoChannel;
    }

    /**
     * The int field is boxed on return; passing null to the setter throws a NullPointerException
     * when it is unboxed.
     */
    public static Integer getLoginWayStatus() {
        return loginWayStatus;
    }

    public static void setLoginWayStatus(Integer loginWayStatus) {
        CorADataCache.loginWayStatus = loginWayStatus;
    }

    public static MrCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static void setLogoutListener(MrCallback<Void> logoutListener) {
        CorADataCache.logoutListener = logoutListener;
    }
}
