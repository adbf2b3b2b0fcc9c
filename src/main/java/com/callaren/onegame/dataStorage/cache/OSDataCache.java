/*
 * Holds process-wide state in static fields with plain getters and setters, so every caller shares
 * one copy for the life of the process. SdkInitController writes several values here: the
 * agreement content url and protocol map, the screen height, the server's switch flags, the icon
 * url and the loaded icon drawable. It reads some of them back during the same init run. Fields
 * with initialisers start at those values, while the rest start at Java defaults: 0 for int, null
 * for String, Drawable, Activity and MrCallback. No setter validates or copies its argument.
 */
package com.callaren.onegame.dataStorage.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.callaren.sdk.callback.MrCallback;

import java.util.HashMap;

public class OSDataCache {
    /**
     * Holds a strong reference to whatever Activity is set, until it is replaced or cleared with
     * null.
     */
    private static Activity gameClockActivity;
    private static String userid;
    private static String userName;
    private static String userPhone;
    private static int floatingType;
    private static int attachedDirection;
    /**
     * Boxed Boolean that defaults to false, but a setter can store null, after which unboxing a
     * getter result in a boolean context throws NullPointerException.
     */
    private static Boolean isUserLogin = false;
    private static Boolean dialogAitOpen = false;
    private static Intent GameClockService = null;
    private static MrCallback webLogin;
    private static MrCallback webPay;
    /**
     * Starts as an empty string and is replaced by the content url from the agreement response.
     */
    private static String contentUrl = "";
    /**
     * Raw map from protocol name to url. setPrUrl replaces the whole map, and getPrUrl returns the
     * stored instance itself, so changes made through the returned map are seen by every later
     * reader.
     */
    private static HashMap prUrl = new HashMap();
    /**
     * The defaults 1 and 300 hold until requestSdkInit overwrites them from the server response.
     */
    private static int floatPosition = 1;
    private static int floatHeight = 300;
    private static String authMsg = "";
    private static Boolean isShowFloat = false;
    /**
     * showWxLogin starts at 0 and wxAppid at an empty string, not null.
     */
    private static int showWxLogin = 0;
    private static String wxAppid = "";

    public static Activity getGameClockActivity() {
        return gameClockActivity;
    }
    public static void setGameClockActivity(Activity gameClockActivity) {
        OSDataCache.gameClockActivity = gameClockActivity;
    }

    public static String getUserid() {
        return userid;
    }
    public static void setUserid(String userid) {
        OSDataCache.userid = userid;
    }

    public static String getUserName() {
        return userName;
    }
    public static void setUserName(String userName) {
        OSDataCache.userName = userName;
    }

    public static String getUserPhone() {
        return userPhone;
    }
    public static void setUserPhone(String userPhone) {
        OSDataCache.userPhone = userPhone;
    }

    public static int getFloatingType() {
        return floatingType;
    }
    public static void setFloatingType(int floatingType) {
        OSDataCache.floatingType = floatingType;
    }

    public static int getAttachedDirection() {
        return attachedDirection;
    }
    public static void setAttachedDirection(int attachedDirection) {
        OSDataCache.attachedDirection = attachedDirection;
    }

    public static Boolean getIsUserLogin() {
        return isUserLogin;
    }
    public static void setIsUserLogin(Boolean isUserLogin) {
        OSDataCache.isUserLogin = isUserLogin;
    }

    public static Boolean getDialogAitOpen() {
        return dialogAitOpen;
    }
    public static void setDialogAitOpen(Boolean dialogAitOpen) {
        OSDataCache.dialogAitOpen = dialogAitOpen;
    }

    public static Intent getGameClockService() {
        return GameClockService;
    }
    public static void setGameClockService(Intent gameClockService) {
        // The parameter differs from the field GameClockService only in case, so this bare
        // assignment writes the static field.
        GameClockService = gameClockService;
    }

    public static MrCallback getWebLogin() {
        return webLogin;
    }
    public static void setWebLogin(MrCallback webLogin) {
        OSDataCache.webLogin = webLogin;
    }

    public static MrCallback getWebPay() {
        return webPay;
    }
    public static void setWebPay(MrCallback webPay) {
        OSDataCache.webPay = webPay;
    }

    public static String getContentUrl() {
        return contentUrl;
    }
    public static void setContentUrl(String contentUrl) {
        OSDataCache.contentUrl = contentUrl;
    }

    public static HashMap getPrUrl() {
        return prUrl;
    }
    public static void setPrUrl(HashMap prUrl) {
        OSDataCache.prUrl = prUrl;
    }

    public static int getFloatPosition() {
        return floatPosition;
    }
    public static void setFloatPosition(int floatPosition) {
        OSDataCache.floatPosition = floatPosition;
    }

    public static int getFloatHeight() {
        return floatHeight;
    }
    public static void setFloatHeight(int floatHeight) {
        OSDataCache.floatHeight = floatHeight;
    }

    public static String getAuthMsg() {
        return authMsg;
    }
    public static void setAuthMsg(String authMsg) {
        OSDataCache.authMsg = authMsg;
    }

    public static Boolean getIsShowFloat() {
        return isShowFloat;
    }
    public static void setIsShowFloat(Boolean isShowFloat) {
        OSDataCache.isShowFloat = isShowFloat;
    }

    public static int getShowWxLogin() {
        return showWxLogin;
    }
    public static void setShowWxLogin(int showWxLogin) {
        OSDataCache.showWxLogin = showWxLogin;
    }

    public static String getWxAppid() {
        return wxAppid;
    }
    public static void setWxAppid(String wxAppid) {
        OSDataCache.wxAppid = wxAppid;
    }

    /**
     * The int flags from here to isCenterOpen stay 0 until requestSdkInit copies the server
     * response in; SdkInitController treats isShowCustomer 1 as the signal to start MrQiyuSdk.
     */
    private static int isFloatOpen;
    public static int getIsFloatOpen() {
        return isFloatOpen;
    }
    public static void setIsFloatOpen(int isFloatOpen) {
        OSDataCache.isFloatOpen = isFloatOpen;
    }

    private static int isLoginOpen;
    public static int getIsLoginOpen() {
        return isLoginOpen;
    }
    public static void setIsLoginOpen(int isLoginOpen) {
        OSDataCache.isLoginOpen = isLoginOpen;
    }

    private static int isShowCustomer;
    public static int getIsShowCustomer() {
        return isShowCustomer;
    }
    public static void setIsShowCustomer(int isShowCustomer) {
        OSDataCache.isShowCustomer = isShowCustomer;
    }

    private static int isUploadLoginOpen;
    public static int getIsUploadLoginOpen() {
        return isUploadLoginOpen;
    }
    public static void setIsUploadLoginOpen(int isUploadLoginOpen) {
        OSDataCache.isUploadLoginOpen = isUploadLoginOpen;
    }

    private static int uploadLoginTime;
    public static int getUploadLoginTime() {
        return uploadLoginTime;
    }
    public static void setUploadLoginTime(int uploadLoginTime) {
        OSDataCache.uploadLoginTime = uploadLoginTime;
    }

    /**
     * Null until requestSdkInit stores the server value; SdkInitController compares it with ""
     * only after setting it.
     */
    private static String iconUrl;
    public static String getIconUrl() {
        return iconUrl;
    }
    public static void setIconUrl(String iconUrl) {
        OSDataCache.iconUrl = iconUrl;
    }

    /**
     * Set either synchronously from the bundled drawable or later from the icon-loading worker
     * thread, so a reader right after init may still see null.
     */
    private static Drawable iconDra;
    public static Drawable getIconDra() {
        return iconDra;
    }
    public static void setIconDra(Drawable iconDra) {
        OSDataCache.iconDra = iconDra;
    }

    private static int isWebView;
    public static int getIsWebView() {
        return isWebView;
    }
    public static void setIsWebView(int isWebView) {
        OSDataCache.isWebView = isWebView;
    }

    private static String webViewUrl;
    public static String getWebViewUrl() {
        return webViewUrl;
    }
    public static void setWebViewUrl(String webViewUrl) {
        OSDataCache.webViewUrl = webViewUrl;
    }

    private static int isCenterOpen;
    public static int getIsCenterOpen() {
        return isCenterOpen;
    }
    public static void setIsCenterOpen(int isCenterOpen) {
        OSDataCache.isCenterOpen = isCenterOpen;
    }

    /**
     * Full pixel height of the default display, recorded by requestSdkInit before its network
     * request.
     */
    private static int actRegionHeight;
    public static int getActRegionHeight() {
        return actRegionHeight;
    }
    public static void setActRegionHeight(int actRegionHeight) {
        OSDataCache.actRegionHeight = actRegionHeight;
    }
}
