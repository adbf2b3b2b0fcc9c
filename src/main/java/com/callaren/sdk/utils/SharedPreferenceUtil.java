/*
 * Stores the SDK's user and account strings in the private SharedPreferences file r2cn_sp. getPref
 * and putPref load that file on first use into the public static prefs field, which every later
 * call reuses, and every getter returns "" for a missing key. The saved account list is one string
 * under "accounts". putAccounts and deleteAccount parse it with LocalAccounts, change it and write
 * the whole string back, while getAccountsMap turns it into a username-to-password map.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferenceUtil {
    public static SharedPreferences prefs;

    public static String getAccountName(Context context) {
        return getPref(context, "accountname");
    }

    public static String getPref(Context context, String key) {
        // Only the first call's Context is used to open the file; later calls reuse the cached
        // instance whatever Context they pass.
        if (prefs == null)
            prefs = context.getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void putPref(Context context, String key, String value) {
        if (prefs == null)
            prefs = context.getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the file is written; its success result is
        // ignored.
        prefs.edit().putString(key, value).commit();
    }

    public static Map<String, String> getAccountsMap(Context context) {
        String value = getPref(context, "accounts");
        List<LocalAccounts.Account> list = new LocalAccounts(value).getAccountList();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            // A username that appears twice keeps the password of its later entry, since put
            // overwrites.
            map.put(list.get(i).username, list.get(i).password);
        }
        return map;
    }

    public static void putAccountName(Context context, String accountName) {
        putPref(context, "accountname", accountName);
    }

    public static String getLoginXyFlag(Context context) {
        return getPref(context, "isloginxy");
    }

    public static void putLoginXyFlag(Context context, String flag) {
        putPref(context, "isloginxy", flag);
    }

    public static String getPassword(Context context) {
        return getPref(context, "password");
    }

    public static void putTyysXyFlag(Context context, String flag) {
        putPref(context, "istyysxy", flag);
    }


    public static void deleteAccount(Context context, LocalAccounts.Account account) {
        String value = getPref(context, "accounts");
        LocalAccounts localAccounts = new LocalAccounts(value);
        localAccounts.removeAccount(account);
        putPref(context, "accounts", localAccounts.getAccounts());
    }

    public static String getPhoneNum(Context context) {
        return getPref(context, "phonenum");
    }

    public static void putUserType(Context context, String userType) {
        putPref(context, "usertype", userType);
    }

    public static String getUserId(Context context) {
        return getPref(context, "userid");
    }

    public static String getUid(Context context) {
        return getUserId(context);
    }

    public static String getOneId(Context context) {
        return getUserId(context);
    }

    public static void putQiyuForeignId(Context context, String foreignId) {
        putPref(context, "YSF_FOREIGN_ID", foreignId);
    }

    public static String getQiyuLoginUserId(Context context) {
        return getPref(context, "YSF_FOREIGN_ID");
    }

    public static String getRenrenUid(Context context) {
        return getPref(context, "renrenuid");
    }

    public static String getUsername(Context context) {
        return getPref(context, "username");
    }

    public static String getLoginUsername(Context context) {
        return getUsername(context);
    }

    public static boolean isBindWarn(Context context) {
        String bindWarnTime = getPref(context, "bind_warn_pop_time");
        if (TextUtils.isEmpty(bindWarnTime)) {
            return true;
        }
        long curTime = System.currentTimeMillis();

        // Returns true when no time is stored or when more than 7 days have passed:
        // 7*24*60*60*1000 = 604,800,000 ms. A stored value that is not a number makes
        // Long.parseLong throw NumberFormatException.
        long interval = Long.parseLong(bindWarnTime);
        if ((curTime - interval) > 7 * 24 * 60 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    public static void putAccounts(Context context, LocalAccounts.Account account) {
        String value = getPref(context, "accounts");
        LocalAccounts localAccounts = new LocalAccounts(value);
        // The change is made on the parsed list, and the whole serialized string then replaces the
        // old value.
        localAccounts.saveAccount(account);
        putPref(context, "accounts", localAccounts.getAccounts());
    }

    public static void putPassword(Context context, String pwd) {
        putPref(context, "password", pwd);
    }

    public static void putPhone(Context context, String phone) {
        putPref(context, "phonenum", phone);
    }

    public static void putUserId(Context context, String userId) {
        putPref(context, "userid", userId);
    }

    public static void putUsername(Context context, String username) {
        putPref(context, "username", username);
    }

    public static void saveRenrenUid(Context context, String uid) {
        putPref(context, "renrenuid", uid);
    }

    public static void setBindWarnPopupTime(Context context, long time) {
        // Stores the clock time at the moment of the call, which isBindWarn later compares
        // against.
        putPref(context, "bind_warn_pop_time", String.valueOf(System.currentTimeMillis()));
    }
}
