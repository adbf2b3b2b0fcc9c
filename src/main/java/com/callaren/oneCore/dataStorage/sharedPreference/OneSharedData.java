/*
 * Saves and reads two strings, an OAID and an activation marker, in one SharedPreferences file
 * through SharedPreferenceDataUtils.
 */
package com.callaren.oneCore.dataStorage.sharedPreference;

import android.content.Context;

import com.callaren.oneCore.utils.SharedPreferenceDataUtils;

public class OneSharedData {

    /**
     * Both values share this preferences file; renaming it leaves earlier saved values
     * unreachable.
     */
    private static String fileName = "oneaaO5gywyx";

    public static String oaIdTag = "core_oaId";

    public static void setOaId(Context context, String oaId) {
        SharedPreferenceDataUtils.putStringValue(context, oaIdTag, oaId, fileName);
    }

    public static String getOaId(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, oaIdTag, fileName);
    }

    public static String activateTag = "one_app_activate";

    /**
     * The activation state is stored as a string, so callers compare text values rather than a
     * boolean.
     */
    public static void setActivate(Context context, String activate) {
        SharedPreferenceDataUtils.putStringValue(context, activateTag, activate, fileName);
    }

    public static String getActivate(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, activateTag, fileName);
    }
}
