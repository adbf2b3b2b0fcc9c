/*
 * Writes debug and error messages to the Android log under one tag, gated by a private string
 * flag.
 */
package com.callaren.sdk.log;

import android.text.TextUtils;
import android.util.Log;

public class SdkLogger {
    // Output is written only when this flag is "1"
    private static String logEnabled = "0";

    public SdkLogger() {
    }

    public static void debug(String message) {
        // The emptiness check keeps equals from running on a null flag. Messages are dropped
        // unless the flag is exactly "1".
        if (!TextUtils.isEmpty(logEnabled) && logEnabled.equals("1")) {
            Log.d("mr_sdk_cn", message);
        }

    }

    public static void error(String message) {
        if (!TextUtils.isEmpty(logEnabled) && logEnabled.equals("1")) {
            Log.e("mr_sdk_cn", message);
        }

    }
}
