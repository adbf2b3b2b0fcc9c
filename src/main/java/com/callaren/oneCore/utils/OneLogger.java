package com.callaren.oneCore.utils;

import android.util.Log;

/**
 * Core log. Nothing is printed until setDebug(true), which CoreAggregation.init calls when
 * MrInitEntity.isDebug() is set. The level says what a message holds: "safe", or "dangerous" for
 * tokens, device ids and request bodies.
 */
public class OneLogger {

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        OneLogger.debug = debug;
    }

    public static void d(String tag, String msg, String level) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, String level) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
