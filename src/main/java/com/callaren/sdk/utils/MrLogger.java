/*
 * Debug logging gate: d and e write to Logcat under the tag mr_sdk_cn only after init has switched
 * logEnabled from "0" to "1". Before that, every call is dropped.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * sdk运行日志记录类(用于调试)
 */
public class MrLogger {

    private static String logEnabled = "0";

    private static final String MR_SDK_LOG_TAG = "mr_sdk_cn";

    public static void init(final Context context) {
        // The context is not used. Any call enables logging for the whole process, and no method
        // here turns it back off.
        logEnabled = "1";
    }

    /**
     * 记录一般信息的日志
     *
     * @param msg
     */
    public static void d(String msg) {
        if (!TextUtils.isEmpty(logEnabled) && logEnabled.equals("1")) {
            Log.d(MR_SDK_LOG_TAG, msg);
        }
    }

    /**
     * 记录错误信息的日志
     *
     * @param msg
     */
    public static void e(String msg) {
        if (!TextUtils.isEmpty(logEnabled) && logEnabled.equals("1")) {
            Log.e(MR_SDK_LOG_TAG, msg);
        }
    }
}
