/*
 * Gathers device identifiers and related values: a fixed zero code, a device id from oneCore, the
 * IMEI when the phone-state permission is held, the wlan0 MAC address depending on a stored
 * agreement flag, an operator type number, and a package name read through OSMateData. The IMEI,
 * MAC and operator lookups fall back to fixed values instead of throwing; the device id and
 * package name are returned as their delegates give them.
 */
package com.callaren.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.manifest.OSMateData;
import com.callaren.onegame.utils.SharedPreferenceDataUtil;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtils {

    /**
     * 固定返回"0"
     * @param context
     * @return
     */
    public static String getZeroCode(Context context) {
        return "0";
    }

    /**
     * 获取deviceId2
     * @return
     */
    public static String getDeviceId2(Context context) {
        OneLogger.d("OneSdk", "MrDeviceIdUtil getDeviceId() is called", "safe");
        // The id file is written by oneCore's CoreDataHandler, so it is read back with oneCore's key.
        String deviceId2 = com.callaren.oneCore.utils.device.DeviceInfoUtils.getDeviceId(context);
        OneLogger.d("OneSdk", "直接读取内部deviceId：" + deviceId2, "safe");
        return deviceId2;
    }

    /**
     * 获取手机imei值
     * @param context 上下文
     * @return 手机设备imei
     */
    public static String getImei(Context context) {
        String imeiStr = null;

        // Without READ_PHONE_STATE the telephony service is never queried and the result becomes
        // "".
        if (XXPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                imeiStr = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null id and a thrown exception both end as "".
        if (TextUtils.isEmpty(imeiStr)) {
            imeiStr = "";
        }

        return imeiStr;
    }

    /**
     * 获取机身的mac地址
     * @param context 上下文
     * @return mac地址
     */
    public static String getMacAddress(Context context) {
        // Some stored agreement states, an empty one among them, return the default value without
        // reading any network interface.
        String agreeMentState = SharedPreferenceDataUtil.getStringValue(context, "is_confirm_agreement");
        if(TextUtils.isEmpty(agreeMentState) || agreeMentState == "1"){
            return "02:00:00:00:00:00";
        }


        String mac = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface cur = interfaces.nextElement();

                // Only the interface named wlan0 is read; all others are skipped.
                if (false == cur.getName().equals("wlan0")) {
                    continue;
                }

                // An interface without a readable hardware address leaves the default value in
                // place.
                byte[] addressBytes = cur.getHardwareAddress();

                if (null == addressBytes || addressBytes.length == 0) {
                    continue;
                }

                StringBuilder buffer = new StringBuilder();
                for (byte byteValue : addressBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0a and
                    // 0x1b give "0A:1B:" before the trailing colon is removed below.
                    buffer.append(String.format("%02X:", byteValue));
                }

                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }

                mac =  buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    /**
     * 获取sim卡运营商状态
     * @return SIM卡运营商状态, 移动：1，联通：2，电信：3，其他：4
     */
    public static String getSimOperatorType(Context context) {
        // 4 is the result for any null or unrecognised operator code.
        int simType = 4;
        String simOperator;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = tm.getSimOperator();

            if (null != simOperator) {
                // Operator codes map as 46000 or 46002 to 1, 46001 to 2 and 46003 to 3; anything
                // else stays 4.
                if (simOperator.equals("46000") || simOperator.equals("46002")) {
                    simType = 1;
                } else if (simOperator.equals("46001")) {
                    simType = 2;
                } else if (simOperator.equals("46003")) {
                    simType = 3;
                }
            }
        } catch (Exception e) {
            // An exception, such as a missing telephony service, returns "" rather than a type
            // number.
            return "";
        }

        return String.valueOf(simType);
    }

    /**
     * 获取包名
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        // ApkInstaller uses this name for its FileProvider authority and falls back to
        // context.getPackageName() when it is empty.
        String pn = OSMateData.getPName(context);
        OneLogger.d("OneSdk", "获取包名:" + pn, "safe");
        return pn;
    }

}
