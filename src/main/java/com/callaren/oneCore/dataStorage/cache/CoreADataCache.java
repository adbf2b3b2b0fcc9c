/*
 * Holds process-wide static state for the core module: init and login flags, user id, channel,
 * login and init way statuses, and a logout callback. CommonInitCallBack sets the init flag here,
 * and CommonLoginCallBack sets the login flag and user id. Its fields are separate from
 * CorADataCache's same-named ones, so a write to one class is not seen through the other.
 */
package com.callaren.oneCore.dataStorage.cache;

import com.callaren.sdk.callback.MrCallback;

public class CoreADataCache {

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

    //记录初始化的方式
    private static int initWayStatus = 0;

    public static int getInitWayStatus() {
        return initWayStatus;
    }

    public static void setInitWayStatus(int initWayStatus) {
        CoreADataCache.initWayStatus = initWayStatus;
    }

    /**
     * Stays false until an init ends with no forced update or with a failed update check, as set
     * by CommonInitCallBack.
     */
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
        CoreADataCache.userId = userId;
    }

    public static void setIsInit(boolean isInit) {
        CoreADataCache.isInit = isInit;
    }

    public static void setIsLogin(boolean isLogin) {
        CoreADataCache.isLogin = isLogin;
    }

    public static String getTouTiaoChannel() {
        return touTiaoChannel;
    }

    public static void setTouTiaoChannel(String touTiaoChannel) {
        CoreADataCache.touTiaoChannel = touTiaoChannel;
    }

    public static Integer getLoginWayStatus() {
        return loginWayStatus;
    }

    /**
     * Null cannot be stored: unboxing it into the int field throws a NullPointerException.
     */
    public static void setLoginWayStatus(Integer loginWayStatus) {
        CoreADataCache.loginWayStatus = loginWayStatus;
    }

    public static MrCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static void setLogoutListener(MrCallback<Void> logoutListener) {
        CoreADataCache.logoutListener = logoutListener;
    }
}
