/*
 * Same kind of process-wide static store as OSDataCache, with the same fields apart from
 * floatingType, but it keeps its own separate copies. SdkInitController writes only to
 * OSDataCache, so values here change only through this class's own setters and otherwise keep
 * their initial values. Fields with initialisers start there; the others start at Java defaults, 0
 * for int and null for references. Getters return the stored references directly, and setters
 * assign without checks.
 */
package com.callaren.onegame.dataStorage.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.callaren.sdk.callback.MrCallback;

import java.util.HashMap;

public class OneDataCache {
    /**
     * Strong reference to the set Activity, kept until it is replaced or cleared with null.
     */
    private static Activity gameClockActivity;
    private static String userid;
    private static String userName;
    private static String userPhone;
    /**
     * attachedDirection starts at 0; unlike OSDataCache, there is no floatingType beside it.
     */
    private static int attachedDirection;
    /**
     * Boxed Boolean defaulting to false; storing null makes later unboxing throw
     * NullPointerException.
     */
    private static Boolean isUserLogin = false;
    private static Boolean dialogAitOpen = false;
    private static Intent GameClockService = null;
    private static MrCallback webLogin;
    private static MrCallback webPay;
    /**
     * contentUrl starts as an empty string rather than null, and the agreement response's url is
     * not written here.
     */
    private static String contentUrl = "";
    /**
     * Raw name-to-url map. getPrUrl hands out the live instance, so edits through it change what
     * every caller sees, while setPrUrl swaps in a new map.
     */
    private static HashMap prUrl = new HashMap();
    /**
     * Starts at 1 and 300; requestSdkInit does not update these copies, since it writes to
     * OSDataCache.
     */
    private static int floatPosition = 1;
    private static int floatHeight = 300;
    private static String authMsg = "";
    private static Boolean isShowFloat = false;
    /**
     * showWxLogin starts at 0 and wxAppid at an empty string.
     */
    private static int showWxLogin = 0;
    private static String wxAppid = "";

    public static Activity getGameClockActivity() {
        return gameClockActivity;
    }
    public static void setGameClockActivity(Activity gameClockActivity) {
        OneDataCache.gameClockActivity = gameClockActivity;
    }

    public static String getUserid() {
        return userid;
    }
    public static void setUserid(String userid) {
        OneDataCache.userid = userid;
    }

    public static String getUserName() {
        return userName;
    }
    public static void setUserName(String userName) {
        OneDataCache.userName = userName;
    }

    public static String getUserPhone() {
        return userPhone;
    }
    public static void setUserPhone(String userPhone) {
        OneDataCache.userPhone = userPhone;
    }

    public static int getAttachedDirection() {
        return attachedDirection;
    }
    public static void setAttachedDirection(int attachedDirection) {
        OneDataCache.attachedDirection = attachedDirection;
    }

    public static Boolean getIsUserLogin() {
        return isUserLogin;
    }
    public static void setIsUserLogin(Boolean isUserLogin) {
        OneDataCache.isUserLogin = isUserLogin;
    }

    public static Boolean getDialogAitOpen() {
        return dialogAitOpen;
    }
    public static void setDialogAitOpen(Boolean dialogAitOpen) {
        OneDataCache.dialogAitOpen = dialogAitOpen;
    }

    public static Intent getGameClockService() {
        return GameClockService;
    }
    public static void setGameClockService(Intent gameClockService) {
        // The parameter differs from the field GameClockService only in case, so this bare
        // assignment sets the static field.
        GameClockService = gameClockService;
    }

    public static MrCallback getWebLogin() {
        return webLogin;
    }
    public static void setWebLogin(MrCallback webLogin) {
        OneDataCache.webLogin = webLogin;
    }

    public static MrCallback getWebPay() {
        return webPay;
    }
    public static void setWebPay(MrCallback webPay) {
        OneDataCache.webPay = webPay;
    }

    public static String getContentUrl() {
        return contentUrl;
    }
    public static void setContentUrl(String contentUrl) {
        OneDataCache.contentUrl = contentUrl;
    }

    public static HashMap getPrUrl() {
        return prUrl;
    }
    public static void setPrUrl(HashMap prUrl) {
        OneDataCache.prUrl = prUrl;
    }

    public static int getFloatPosition() {
        return floatPosition;
    }
    public static void setFloatPosition(int floatPosition) {
        OneDataCache.floatPosition = floatPosition;
    }

    public static int getFloatHeight() {
        return floatHeight;
    }
    public static void setFloatHeight(int floatHeight) {
        OneDataCache.floatHeight = floatHeight;
    }

    public static String getAuthMsg() {
        return authMsg;
    }
    public static void setAuthMsg(String authMsg) {
        OneDataCache.authMsg = authMsg;
    }

    public static Boolean getIsShowFloat() {
        return isShowFloat;
    }
    public static void setIsShowFloat(Boolean isShowFloat) {
        OneDataCache.isShowFloat = isShowFloat;
    }

    public static int getShowWxLogin() {
        return showWxLogin;
    }
    public static void setShowWxLogin(int showWxLogin) {
        OneDataCache.showWxLogin = showWxLogin;
    }

    public static String getWxAppid() {
        return wxAppid;
    }
    public static void setWxAppid(String wxAppid) {
        OneDataCache.wxAppid = wxAppid;
    }

    /**
     * These int switches stay at 0 unless set here; the values copied from the server response go
     * to OSDataCache instead.
     */
    private static int isFloatOpen;
    public static int getIsFloatOpen() {
        return isFloatOpen;
    }
    public static void setIsFloatOpen(int isFloatOpen) {
        OneDataCache.isFloatOpen = isFloatOpen;
    }

    private static int isLoginOpen;
    public static int getIsLoginOpen() {
        return isLoginOpen;
    }
    public static void setIsLoginOpen(int isLoginOpen) {
        OneDataCache.isLoginOpen = isLoginOpen;
    }

    private static int isShowCustomer;
    public static int getIsShowCustomer() {
        return isShowCustomer;
    }
    public static void setIsShowCustomer(int isShowCustomer) {
        OneDataCache.isShowCustomer = isShowCustomer;
    }

    private static int isUploadLoginOpen;
    public static int getIsUploadLoginOpen() {
        return isUploadLoginOpen;
    }
    public static void setIsUploadLoginOpen(int isUploadLoginOpen) {
        OneDataCache.isUploadLoginOpen = isUploadLoginOpen;
    }

    private static int uploadLoginTime;
    public static int getUploadLoginTime() {
        return uploadLoginTime;
    }
    public static void setUploadLoginTime(int uploadLoginTime) {
        OneDataCache.uploadLoginTime = uploadLoginTime;
    }

    /**
     * iconUrl stays null until setIconUrl is called, so calling String methods on the getter
     * result would throw before then.
     */
    private static String iconUrl;
    public static String getIconUrl() {
        return iconUrl;
    }
    public static void setIconUrl(String iconUrl) {
        OneDataCache.iconUrl = iconUrl;
    }

    /**
     * Null until set here; writing a drawable to OSDataCache does not make this getter return it,
     * nor the reverse.
     */
    private static Drawable iconDra;
    public static Drawable getIconDra() {
        return iconDra;
    }
    public static void setIconDra(Drawable iconDra) {
        OneDataCache.iconDra = iconDra;
    }

    private static int isWebView;
    public static int getIsWebView() {
        return isWebView;
    }
    public static void setIsWebView(int isWebView) {
        OneDataCache.isWebView = isWebView;
    }

    private static String webViewUrl;
    public static String getWebViewUrl() {
        return webViewUrl;
    }
    public static void setWebViewUrl(String webViewUrl) {
        OneDataCache.webViewUrl = webViewUrl;
    }

    private static int isCenterOpen;
    public static int getIsCenterOpen() {
        return isCenterOpen;
    }
    public static void setIsCenterOpen(int isCenterOpen) {
        OneDataCache.isCenterOpen = isCenterOpen;
    }

    /**
     * Stays 0 unless set here; the screen height measured during init is stored in OSDataCache.
     */
    private static int actRegionHeight;
    public static int getActRegionHeight() {
        return actRegionHeight;
    }
    public static void setActRegionHeight(int actRegionHeight) {
        OneDataCache.actRegionHeight = actRegionHeight;
    }
}
