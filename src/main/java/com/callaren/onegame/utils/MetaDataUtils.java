/*
 * Reads one string entry from the application's manifest meta-data and returns it without its
 * first character.
 */
package com.callaren.onegame.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaDataUtils {
    public static String getMetadataByName(Context context, String name) {
        // Null is returned when the context, name, package manager, application info or meta-data
        // bundle is missing; an empty string is returned when the key is absent or the lookup
        // throws.
        if (context == null || TextUtils.isEmpty(name)) return null;
        ApplicationInfo appInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return null;
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) return null;
            Bundle bundle = appInfo.metaData;
            if (bundle == null) return null;

            // getString yields null for an absent key or a non-string value, for example an
            // integer entry, and that case returns "".
            String value = bundle.getString(name);
            if (value == null) return "";

            // A stored "x123" becomes "123"; an empty stored value throws here, the catch below
            // handles it and "" is returned.
            return value.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
