/*
 * Static helpers that report the device model, the OS release string, the default locale's
 * language and this app's version code, all as strings. The model and release come straight from
 * Build fields, keeping "" if reading them throws.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class DeviceInfoUtils2 {


    /**
     * 获取设备名称
     * @return
     */
    public static String getDeviceModel() {
        String model = "";

        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * 获取app版本号
     * @param context
     * @return
     */
    public static String getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // If the package lookup fails, the code stays -1 and the method returns "-1".
        int code = -1;

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The int version code is turned into text by appending it to "".
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code + "";
    }

    /**
     * 获取系统语言
     * @return
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        // Only the language part is returned, e.g. "en" for en_US, without the country.
        return locale.getLanguage();
    }

    /**
     * 获取平台系统版本
     * @return
     */
    public static String getOsVersion() {
        String version = "";

        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
}
