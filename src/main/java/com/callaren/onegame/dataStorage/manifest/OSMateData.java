/*
 * Reads configuration declared as manifest metadata, with most getters passing a fixed key to
 * MetaDataUtils and returning its string. The notch-adaptation check instead reads the metadata of
 * the activity whose class matches the given context and returns a boolean. It returns false when
 * that activity lookup fails, when the activity has no metadata, or when the key is absent. The
 * exit-dialog count falls back to "1" when its entry is empty or missing.
 */
package com.callaren.onegame.dataStorage.manifest;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.callaren.oneCore.utils.MetaDataUtils;

public class OSMateData {

    public static String getAndroidNotchSupport(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "android.notch_support", false);
    }

    public static String getNotchConfig(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "notch.config", false);
    }

    public static boolean getActivityAdaptNotchScreen(Context context) {
        boolean isAddAdapter = isActivityAdaptNotchScreen(context, "notch.config");
        return isAddAdapter;
    }

    private static boolean isActivityAdaptNotchScreen(Context context, String key) {
        Bundle bundle = null;
        try {
            // The component is built from the context's own class, so the context must be an
            // activity declared in the manifest. Any other context makes getActivityInfo throw
            // NameNotFoundException, which is logged here and leaves bundle null.
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, context.getClass()), PackageManager.GET_META_DATA);
            bundle = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        if (bundle != null && bundle.containsKey(key)) {
            // Bundle.getBoolean returns the false default when the entry holds a non-boolean
            // value, such as a string "true".
            return bundle.getBoolean(key, false);
        }
        return false;
    }

    public static String getMrGameId(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "Mr_GAME_ID");
    }

    public static String getMrPlatform(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "Mr_PLATFORM");
    }

    public static String getPName(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "Mr_PACKAGE_NAME");
    }

    public static String getMrAdId(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "Mr_ADID");
    }

    public static String getMrAdSdkName(Context mContext) {
        return MetaDataUtils.getMetadataByName(mContext, "Mr_ADSDK_NAME");
    }

    /**
     * 退出弹窗数量配置，未配置时默认为 "1"
     * @param mContext
     * @return
     */
    public static String getShowExitDialogNum(Context mContext) {
        String showExitDialogNum = MetaDataUtils.getMetadataByName(mContext, "Show_Exit_Dialog_Num");
        // TextUtils.isEmpty treats both null and "" as empty, so an absent entry and a blank entry
        // both get "1".
        if(TextUtils.isEmpty(showExitDialogNum)){
            showExitDialogNum = "1";
        }
        return showExitDialogNum;
    }

}
