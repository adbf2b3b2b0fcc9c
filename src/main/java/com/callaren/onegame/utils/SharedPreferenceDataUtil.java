/*
 * Reads and writes string values in one private SharedPreferences file, which is opened on first
 * use and cached in a static field that both methods share.
 */
package com.callaren.onegame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceDataUtil {

    private static String fileName = "oneaaO5gywyx";

    public static SharedPreferences sharedPreferences;

    public static String getStringValue(Context context, String key){
        // Only the first caller's context opens the file; later calls reuse the cached instance
        // whatever context they pass.
        if(sharedPreferences==null){
            sharedPreferences = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        }
        // A missing key yields an empty string, not null.
        return sharedPreferences.getString(key,"");
    }

    public static void putStringValue(Context context,String key,String value) {
        if(sharedPreferences==null){
            sharedPreferences = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        }
        // commit writes synchronously on the calling thread; its success flag is discarded.
        sharedPreferences.edit().putString(key,value).commit();
    }
}
