/*
 * Keeps SDK-wide session and configuration state in static fields, so every caller in the process
 * reads and writes one shared copy and no instance is ever created. Setters store values directly
 * and getters return them as stored. A few accessors instead read through to OSDataCache or
 * CoreADataCache, where an integer switch counts as on only when it equals 1. Nothing here orders
 * the calls, so a getter returns null, 0 or the field's initial value until its setter has run.
 */
package com.callaren.sdk.handler;

import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPayBack;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataCacheHandler {

    private static String userId;
    private static MrCallback<Void> logoutListener;
    private static int sdkState;
    private static MrRoleEntity roleEntity;
    private static String appId;
    private static String sdkVersion;
    private static MrInitEntity initEntity;
    /**
     * Boxed flag that starts false; setSwitchFlag stores whatever it is given, including null, and
     * getSwitchFlag returns it unchanged.
     */
    private static Boolean switchFlag = false;
    private static String gameVersion;
    private static String channel;
    /**
     * Raw map that setParamMap replaces as a whole reference; nothing here merges entries into it.
     */
    private static HashMap paramMap = new HashMap<>();
    private static boolean initialized;
    /**
     * getKeyList hands out this same list object, so changes a caller makes to it are seen by
     * every later reader; setKeyList and setPermissions both swap in a different list.
     */
    private static List<String> keyList = new ArrayList<>();
    private static MrPayBack mrPayBack;
    private static int qiYuSdkInitTF = 0;
    private static HashMap<String, String[]> cacheMap = new HashMap<>();
    private static boolean loggedIn;
    private static int retryCount = 0;
    private static boolean openQQVip;
    private static int sequence = 0;
    /**
     * Starts as an empty string, so getPayExtra returns "" rather than null before any setter
     * runs; setPrivacyContent writes this same field.
     */
    private static String payExtra = "";
    private static int logLevel = 1;
    private static Boolean enabled = true;
    /**
     * Kept apart from loggedIn: this flag changes only through setLoginFlag, while
     * userLoginSuccess and userLogoutSuccess drive loggedIn.
     */
    private static Boolean loginFlag = Boolean.FALSE;
    private static String toutiaoChannel = null;
    private static String nickname;
    private static String showImeiDialog;
    private static String showStoreDialog;
    private static int showPrivacyDialog;


    /**
     * Returns false on every call; no field or cache is consulted.
     */
    public static boolean isPaySupported() {
        return false;
    }

    public static void setSdkState(int state) {
        sdkState = state;
    }

    public static int getSdkState() {
        return sdkState;
    }

    public static void setLogoutListener(MrCallback<Void> callback) {
        logoutListener = callback;
    }

    public static void setInitEntity(MrInitEntity entity) {
        initEntity = entity;
    }

    public static void setRoleEntity(MrRoleEntity entity) {
        roleEntity = entity;
    }

    public static void setSwitchFlag(Boolean switchFlag) {
        DataCacheHandler.switchFlag = switchFlag;
    }

    public static String getDefaultValue() {
        return "";
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static Boolean getLoginFlag() {
        return loginFlag;
    }

    public static String getChannel() {
        return channel;
    }

    public static List<String> getKeyList() {
        return keyList;
    }

    public static void setParamMap(HashMap hashMap) {
        paramMap = hashMap;
    }

    public static void setMrPayBack(MrPayBack payBack) {
        mrPayBack = payBack;
    }

    public static MrPayBack getMrPayBack() {
        return mrPayBack;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setKeyList(List<String> list) {
        keyList = list;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    /**
     * Reads the channel from CoreADataCache on each call rather than from a field of this class.
     */
    public static String getToutiaoChannel() {
        return CoreADataCache.getTouTiaoChannel();
    }

    public static void setToutiaoChannel(String channel) {
        toutiaoChannel = channel;
    }

    public static void setGameVersion(String version) {
        gameVersion = version;
    }

    public static Boolean getSwitchFlag() {
        return switchFlag;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setLoginFlag(Boolean flag) {
        loginFlag = flag;
    }

    public static void setIsOpenQQVip(boolean isOpenQQVip) {
        openQQVip = isOpenQQVip;
    }

    public static boolean isOpenQQVip() {
        return openQQVip;
    }

    public static void setPayExtra(String extra) {
        payExtra = extra;
    }

    public static String getPayExtra() {
        return payExtra;
    }

    /**
     * True once setRoleEntity has stored a non-null entity; passing null to setRoleEntity makes it
     * false again.
     */
    public static boolean hasRoleEntity() {
        return roleEntity != null;
    }

    /**
     * Returns the map held in OSDataCache, which setProtocolMap fills, so both go through the same
     * shared storage.
     */
    public static HashMap getPrUrlMap() {
        return OSDataCache.getPrUrl();
    }

    public static int getUploadLoginTimeInterval() {
        return OSDataCache.getUploadLoginTime();
    }

    public static MrRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public static void setUserid(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static MrCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static MrInitEntity getInitEntity(){
      return   initEntity;
    }

    /**
     * Stores 1, the one value isLoginOpen treats as on; no method here stores any other value.
     */
    public static void setIsLoginOpen() {
        OSDataCache.setIsLoginOpen(1);
    }

    /**
     * Each of these switches is on only when OSDataCache returns exactly 1; 0, 2 or any other
     * integer reads as off.
     */
    public static boolean isLoginOpen() {
        return OSDataCache.getIsLoginOpen() == 1;
    }

    public static boolean isCenterOpen() {
        return OSDataCache.getIsCenterOpen() == 1;
    }

    public static boolean isFloatOpen() {
        return OSDataCache.getIsFloatOpen() == 1;
    }

    public static boolean isUploadLoginOpen() {
        return OSDataCache.getIsUploadLoginOpen() == 1;
    }

    public static void userLoginSuccess() {
        loggedIn = true;
    }

    public static void userLogoutSuccess() {
        loggedIn = false;
    }

    /**
     * Starts false and is true only between a userLoginSuccess call and the next userLogoutSuccess
     * call.
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setIsQiYuSdkInitTF(int value) {
        qiYuSdkInitTF = value;
    }

    /**
     * The result comes from OSDataCache.getIsShowCustomer, not from the qiYuSdkInitTF field that
     * setIsQiYuSdkInitTF writes.
     */
    public static int getIsQiYuSdkInitTF() {
        return OSDataCache.getIsShowCustomer();
    }

    public static void setNickname(String nickname) {
        DataCacheHandler.nickname = nickname;
    }

    public static String getNickname() {
        return nickname;
    }

    // The permission and privacy settings are kept in the fields their readers use: imeiAuth in
    // appId, storeAuth in nickname, privacyContent in payExtra, isAgree in sdkVersion, the
    // permission list in keyList and the protocol urls in the shared prUrl map.
    public static void setImeiAuth(String imeiAuth) {
        appId = imeiAuth;
    }

    public static void setStoreAuth(String storeAuth) {
        nickname = storeAuth;
    }

    public static void setPrivacyContent(String privacyContent) {
        payExtra = privacyContent;
    }

    public static void setIsAgree(String isAgree) {
        sdkVersion = isAgree;
    }

    public static void setPermissions(List<String> permissions) {
        keyList = permissions;
    }

    public static void setProtocolMap(HashMap<String, String> protocolMap) {
        OSDataCache.setPrUrl(protocolMap);
    }

    /**
     * These three dialog settings are only stored; no getter in this class reads them back.
     */
    public static void setShowImeiDialog(String value) {
        showImeiDialog = value;
    }

    public static void setShowStoreDialog(String value) {
        showStoreDialog = value;
    }

    public static void setShowPrivacyDialog(int value) {
        showPrivacyDialog = value;
    }
}
