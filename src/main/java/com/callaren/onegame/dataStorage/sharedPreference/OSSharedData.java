/*
 * Persists string values in one shared-preferences file through SharedPreferenceDataUtils, with a
 * setter and getter pair per key. The keys cover the login user id, an OAID, agreement
 * confirmation, app activation and a second login user id. Every call passes the same fileName, so
 * all of these keys live together in that file. Values are stored and read only as strings, flags
 * included, so callers decide which text counts as confirmed or activated.
 */
package com.callaren.onegame.dataStorage.sharedPreference;

import android.content.Context;

import com.callaren.oneCore.utils.SharedPreferenceDataUtils;

public class OSSharedData {

    /*
     * SharedPreference 文件名称
     */
    private static String fileName = "oneaaO5gywyx";

    /**
     * Key names are public and non-final, so reassigning one moves both its getter and setter to a
     * different key and orphans values stored under the old name.
     */
    public static String coreOaIdTag = "core_oaId";
    public static String oneLoginUseridTag = "one_login_userid";
    public static String isConfirmAgreementTag = "is_confirm_agreement";

    public static String oneAppActivateTag = "one_app_activate";

    public static String qiyuLoginUserIdTag = "qiyuLoginUserId";

    public static void setOneLoginUserid(Context context, String value) {
        SharedPreferenceDataUtils.putStringValue(context, oneLoginUseridTag, value, fileName);
    }

    public static String getOneLoginUserid(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, oneLoginUseridTag, fileName);
    }

    public static void setOaId(Context context, String value) {
        SharedPreferenceDataUtils.putStringValue(context, coreOaIdTag, value, fileName);
    }

    public static String getOaId(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, coreOaIdTag, fileName);
    }

    public static String getIsConfirmAgreement(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, isConfirmAgreementTag, fileName);
    }

    public static void setIsConfirmAgreement(Context context, String value) {
        SharedPreferenceDataUtils.putStringValue(context, isConfirmAgreementTag, value, fileName);
    }

    public static String getOneAppActivate(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, oneAppActivateTag, fileName);
    }

    public static void setOneAppActivate(Context context, String value) {
        SharedPreferenceDataUtils.putStringValue(context, oneAppActivateTag, value, fileName);
    }

    public static String getQiyuLoginUserId(Context context) {
        return SharedPreferenceDataUtils.getStringValue(context, qiyuLoginUserIdTag, fileName);
    }

    public static void setQiyuLoginUserId(Context context, String value) {
        SharedPreferenceDataUtils.putStringValue(context, qiyuLoginUserIdTag, value, fileName);
    }
}
