/*
 * Keeps the login token in an app file through AppFileUtils2, encoded with AesCipher.encryptBase64
 * on save and decoded with decryptBase64 on read. The read, save and clear methods are static
 * synchronized, so they share the class lock and never interleave. getLoginToken goes through
 * getToken2 and so takes the same lock.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;

public class MrLoginTokenUtil {
    // The main thread writes the token file while request threads read it: one at a time, or a read finds it cut short.

    /**
     * 获取用户token
     *
     * @param context
     * @return
     */
    public static synchronized String getToken2(Context context) {
        OneLogger.d("OneSdk", "MrLoginTokenUtil getToken() is called", "safe");

        String token = AppFileUtils2.readAppFile(context, MrConstants.getLoginTokenAppSaveFileName());
        // Null or empty file contents are returned unchanged and logged as an error, so callers
        // see null or "" when no token is stored.
        if (!TextUtils.isEmpty(token)) {
            AesCipher aesCipher = new AesCipher();
            token = aesCipher.decryptBase64(token);

            OneLogger.d("OneSdk", "get the token from the app file", "safe");
        } else {
            OneLogger.e("OneSdk", "not get the token from the app file", "safe");
        }

        return token;
    }

    public static String getLoginToken(Context context) {
        return getToken2(context);
    }

    /**
     * 清空token
     *
     * @param context
     */
    public static synchronized void clearToken(Context context) {
        OneLogger.d("OneSdk", "MrLoginTokenUtil clearToken() is called", "safe");

        AppFileUtils2.deleteAppFile(context, MrConstants.getLoginTokenAppSaveFileName());
    }

    /**
     * 保存或更新用户token
     *
     * @param context
     * @param token
     */
    public static synchronized void saveOrUpdateToken(Context context, String token) {
        OneLogger.d("OneSdk", "MrLoginTokenUtil saveOrUpdateToken() is called", "safe");

        // A null or empty token writes nothing and leaves any stored token in place; clearToken is
        // the way to remove it.
        if (!TextUtils.isEmpty(token)) {
            AesCipher aesCipher = new AesCipher();
            String tokenEncrypted = aesCipher.encryptBase64(token);

            // 将加密过的token保存到应用的沙盒中
            if (AppFileUtils2.writeAppFile(context, MrConstants.getLoginTokenAppSaveFileName(), tokenEncrypted)) {
                OneLogger.d("OneSdk", "save token to app file successfully", "safe");
            } else {
                OneLogger.d("OneSdk", "save token to app file failed", "safe");
            }
        }
    }
}
