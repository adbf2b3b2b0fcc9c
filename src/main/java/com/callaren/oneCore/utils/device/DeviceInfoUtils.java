/*
 * Supplies device and environment values as strings: a fixed MAC value, the default locale's
 * language, the OS release and model from Build, a numeric carrier category from the SIM operator
 * code, and a device ID read from an app-private file and then decrypted through SecurityUtil.
 * Each method is static and independent of the others, and getDeviceId is the only one that reads
 * storage.
 */
package com.callaren.oneCore.utils.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.callaren.oneCore.dataStorage.md5.FileName;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.oneCore.utils.file.AppFileUtils;
import com.callaren.oneCore.utils.security.SecurityUtil;

import java.util.Locale;

public class DeviceInfoUtils {

    // 得到MAC地址
    public static String getMac(Context context) {
        // The context is not used, so every call returns this same constant.
        String macAddress = "02:00:00:00:00:00";
        return macAddress;
    }

    // 得到语言
    public static String getLang() {
        String lang = Locale.getDefault().getLanguage();
        return lang;
    }

    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    // 返回运营商标志
    public static String getOperator(Context context) {
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorID = iPhoneManager.getSimOperator();
            // 4 is the fallback category; it stays when the code is null or matches none of the
            // branches below, so "31026" gives "4".
            int operator = 4;
            if (operatorID != null) {
                if (operatorID.equals("46000") || operatorID.equals("46002")) {
                    //中国移动
                    operator = 1;
                } else if (operatorID.equals("46001")) {
                    //中国联通
                    operator = 2;
                } else if (operatorID.equals("46003")) {
                    //中国电信
                    operator = 3;
                }
            }
            return String.valueOf(operator);
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, yields an empty string rather than
            // a category.
            return "";
        }
    }

    /**
     * 获取设备唯一标识码
     */
    public static String getDeviceId(Context context) {
        String result = AppFileUtils.getContent(context, FileName.getDeviceIdFileName());
        try {
            // If decryption throws, result keeps the raw file text, which is empty when the file
            // could not be read.
            result = SecurityUtil.opensslDecrypt(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OneLogger.d("CoreAggregation", "直接读取内部deviceId：" + result, "dangerous");
        return result;
    }

}
