/*
 * Reads and writes string values in private SharedPreferences files. Reads return "" for a missing
 * key.
 */
package com.callaren.oneCore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences. The forms without a file name use the shared file "oneaaO5gywyx".
 */
public class SharedPreferenceDataUtils {

    private static String fileName = "oneaaO5gywyx";

    public static String getStringValue(Context context, String key) {
        return getStringValue(context, key, fileName);
    }

    /**
     * The fileName parameter shadows the static field, so this form uses only the file passed in.
     */
    public static String getStringValue(Context context, String key, String fileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void putStringValue(Context context, String key, String value, String fileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread. Its boolean result is dropped, so a
        // failed write goes unreported.
        sharedPreferences.edit().putString(key, value).commit();
    }
}
