/*
 * Reads configuration values from the meta-data entries of the app's manifest. Most public getters
 * pass a fixed key to getMetadataByName, which fetches the application Bundle through
 * PackageManager and returns that string with its first character removed. The boolean and numeric
 * getters then compare or parse that result and fall back to defaults. The notch-screen checks
 * instead use getApplicationMetadataByName, which returns the raw Bundle value of any type, or
 * read the Activity's own meta-data. No state is kept, so every call goes back to PackageManager.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MetadataHelper {

    /**
     * Returns the raw application meta-data value for name, cast to the type of defaultValue. A
     * null context, an empty name, a missing Bundle or key, or any exception yields defaultValue.
     * The cast is unchecked, so the caller must pass a default of the type the manifest holds: a
     * Boolean default for a key written as true, a String default for text.
     */
    private static <T> T getApplicationMetadataByName(Context context, String name, T defaultValue) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle data = appInfo.metaData;
                    // containsKey is checked first because Bundle.get returns null for an absent
                    // key, and that null would be returned in place of the default.
                    if (data != null && data.containsKey(name)) {
                        return (T) data.get(name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getGDTAppSecretKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "GDT_APP_SECRET_KEY");
    }

    public static String getBiliServerId(Context context) {
        return MetadataHelper.getMetadataByName(context, "BILI_SERVER_ID");
    }

    public static String getBiliMerchantId(Context context) {
        return MetadataHelper.getMetadataByName(context, "BILI_MERCHANT_ID");
    }

    public static String getBiliAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "BILI_APP_KEY");
    }

    public static String getBiliAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "BILI_APP_ID");
    }

    public static String getRenrenGameId(Context context) {
        return MetadataHelper.getMetadataByName(context, "RENREN_GAME_ID");
    }

    public static String getLenovoAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "LENOVO_APP_ID");
    }

    public static String getLenovoAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "LENOVO_APP_KEY");
    }

    public static String getUCAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "UC_APP_ID");
    }

    public static String getReYunChannelId(Context context) {
        return MetadataHelper.getMetadataByName(context, "REYUN_CHANNEL_ID");
    }

    public static String getReYunAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "REYUN_APP_KEY");
    }

    public static String getGame4399AppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "GAME_4399_APP_ID");
    }

    public static String getVivoCpId(Context context) {
        return MetadataHelper.getMetadataByName(context, "VIVO_CP_ID");
    }

    public static String getVivoAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "VIVO_APP_ID");
    }

    public static String getVIvoAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "VIVO_APP_KEY");
    }

    public static String getNubiaAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "NUBIA_APP_ID");
    }

    public static String getNubiaAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "NUBIA_APP_KEY");
    }

    public static String getGioneeAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "GIONEE_APP_KEY");
    }

    public static String getTouTiaoAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "TOU_TIAO_APP_ID");
    }

    public static String getShanYanAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "SHAN_YAN_APP_ID");
    }

    public static String getShanYanAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "SHAN_YAN_APP_KEY");
    }

    /**
     * Shared lookup for the string getters. It returns null when context or name is missing, or
     * when PackageManager, ApplicationInfo or its metaData Bundle is null. It returns "" when the
     * key is absent, the value is not a String, or anything throws. Otherwise the first character
     * is dropped: a manifest value "a1" comes back as "1", which the boolean getters treat as
     * enabled.
     */
    private static String getMetadataByName(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            try {
                PackageManager manager = context.getPackageManager();
                if (manager == null)
                    return null;
                ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info == null)
                    return null;
                Bundle data = info.metaData;
                if (data == null)
                    return null;
                // Bundle.getString returns null both for a missing key and for a value of another
                // type. A manifest value written as a plain number is stored as an Integer, so it
                // reaches the "" branch below.
                String value = data.getString(name);
                //这里先判断一下是不是null值
                if (value == null)
                    return "";
                // A one-character value leaves "" here. An empty stored string makes substring
                // throw, and the catch below turns that into "".
                return value.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return null;
    }

    public static String getMrPlatform(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_PLATFORM");
    }

    public static String getPName(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_PACKAGE_NAME");
    }

    public static String getMrGameId(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_GAME_ID");
    }

    public static String getMrAdId(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_ADID");
    }

    public static String getMrShowCustomerService(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_IS_SHOW_CS");
    }

    public static String getMrQgskAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_QGSK_APP_ID");
    }

    public static String getMrAdSdkName(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_ADSDK_NAME");
    }

    public static boolean isCloseSplashDialog(Context context) {
        String value = MetadataHelper.getMetadataByName(context, "CLOSE_SPLASH_DIALOG");
        // Enabled only when the stripped value is exactly "1"; null from a missing Bundle and ""
        // both give false.
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    public static String isMobAnalySdkEnable(Context context) {
        return MetadataHelper.getMetadataByName(context, "Mr_IS_MOB_ENABLE");
    }

    public static boolean isMsaSdkEnable(Context context) {
        String value = MetadataHelper.getMetadataByName(context, "MSA_SDK_ENABLE");
        // Same rule as isCloseSplashDialog: only a stripped value of "1" counts as enabled.
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    public static boolean isShanYanEnable(Context context) {
        String value = MetadataHelper.getMetadataByName(context, "SHAN_YAN_ENABLE");
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    public static String getMeizuAppKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "MEIZU_APPKEY");
    }

    public static String getMeizuAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "MEIZU_APPID");
    }

    public static int getGdtPayWeights(Context context) {
        String weights = getMetadataByName(context, "GDT_PAY_WEIGHTS");
        // A null or empty lookup gives the weight 1. Any other text is parsed as a decimal int,
        // and a non-numeric value throws NumberFormatException to the caller, since nothing here
        // catches it. Example: manifest "w3" strips to "3" and returns 3.
        if (!TextUtils.isEmpty(weights)) {
            return Integer.parseInt(weights);
        }
        return 1;
    }

    public static String getGDTUserActionSetID(Context context) {
        return MetadataHelper.getMetadataByName(context, "GDT_USER_ACTION_SET_ID");
    }

    public static String getH5GameUrl(Context context) {
        return getMetadataByName(context, "H5_GAME_URL");
    }

    public static String getShowExitDialogNum(Context context) {
        String showNum = getMetadataByName(context, "Show_Exit_Dialog_Num");
        // Defaults to "1" for both null (no Bundle) and "" (absent key), so callers always get a
        // non-empty string.
        if (TextUtils.isEmpty(showNum)) {
            showNum = "1";
        }
        return showNum;
    }

    public static String getPAPAppPmId(Context context) {
        return MetadataHelper.getMetadataByName(context, "PAPA_APP_PmId");
    }

    public static String getPAPSecretKey(Context context) {
        return MetadataHelper.getMetadataByName(context, "PAPA_APP_SecretKey");
    }

    //appSecret
    public static String getOppoAppsecret(Context context) {
        return MetadataHelper.getMetadataByName(context, "OPPO_APP_SECRET");
    }

    /**
     * 判断Activity是否适配鸿蒙手机的刘海屏
     *
     * @param activity 待检测的Activity
     * @return 当Activity通过配置声明适配后，返回true, 否则返回false.
     */
    public static boolean isAdaptHuaweiNotchScreen(Activity activity) {
        // 判断应用在华为手机上是否配置了刘海屏适配
        if (MetadataHelper.isApplicationAdaptNotchScreen(activity, "android.notch_support")) {
            return true;
        }
        // 判断应用中的当前Activity是否在华为手机上配置了刘海屏适配
        if (MetadataHelper.isActivityAdaptNotchScreen(activity, "android.notch_support")) {
            return true;
        }
        return false;
    }

    /**
     * 判断Activity是否适配鸿蒙手机的刘海屏
     *
     * @param activity 待检测的Activity
     * @param key      判断所使用的keyField
     * @return 当Activity通过配置声明适配后，返回true, 否则返回false.
     */
    public static boolean isActivityAdaptNotchScreen(Activity activity, String key) {
        Bundle metaDataBundle = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            // Looks up this Activity's own manifest entry by its ComponentName. Only
            // NameNotFoundException is caught; in that case the Bundle stays null and the method
            // answers false.
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            metaDataBundle = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        // 若无声明
        if (metaDataBundle == null) {
            return false;
        }
        // 若meta中未定义
        if (!metaDataBundle.containsKey(key)) {
            return false;
        }
        // 若meta中定义了，则返回实际指定的值
        return metaDataBundle.getBoolean(key);
    }

    /**
     * 判断应用是否适配 鸿蒙手机的刘海屏
     *
     * @param context 提供全局上下文信息的对象
     * @param key     判断所使用的keyField
     * @return 当应用通过配置声明适配后，返回true, 否则返回false.
     */
    public static boolean isApplicationAdaptNotchScreen(Context context, String key) {
        // Application-level counterpart of the Activity check. With Boolean.FALSE as the default,
        // an absent key gives false and a value declared as true gives true.
        return getApplicationMetadataByName(context, key, Boolean.FALSE).booleanValue();
    }

    /**
     * 判断是否适配小米缺口屏（竖屏）
     */
    public static boolean isPortraitAdaptXiaomiNotchScreen(Context context) {
        // notch.config is read as one String, and the default "none" holds neither word, so a
        // missing key answers false. A value such as "portrait|landscape" makes both this and the
        // landscape check true, since contains matches a substring anywhere.
        String notchConfig = getApplicationMetadataByName(context, "notch.config", "none");
        return notchConfig.contains("portrait");
    }

    /**
     * 判断是否适配小米缺口屏（横屏）
     */
    public static boolean isLandscapeAdaptXiaomiNotchScreen(Context context) {
        String notchConfig = getApplicationMetadataByName(context, "notch.config", "none");
        return notchConfig.contains("landscape");
    }
}
