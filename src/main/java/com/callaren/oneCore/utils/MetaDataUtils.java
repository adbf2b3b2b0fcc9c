package com.callaren.oneCore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads application meta-data. The values carry a one-character prefix that is dropped, unless
 * the three-argument form is told not to.
 */
public class MetaDataUtils {

    public static String getMetadataByName(Context context, String name) {
        return getMetadataByName(context, name, true);
    }

    /**
     * Returns null when there is no meta-data at all and "" when the key is missing. With
     * stripPrefix false the value is returned as written, whatever its type.
     */
    public static String getMetadataByName(Context context, String name, boolean stripPrefix) {
        if (context == null || TextUtils.isEmpty(name)) return null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return null;
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null) return null;

            if (!stripPrefix) {
                Object raw = bundle.get(name);
                return raw == null ? "" : String.valueOf(raw);
            }
            String value = bundle.getString(name);
            if (value == null) return "";

            return value.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
