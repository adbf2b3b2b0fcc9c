/*
 * Keeps the login token encrypted in an app file and returns it decrypted. All three methods use
 * the same file name from MrConstants.getLoginTokenAppSaveFileName.
 */
package com.callaren.onegame.utils.user;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.oneCore.utils.file.AppFileUtils;
import com.callaren.oneCore.utils.security.SecurityUtil;
import com.callaren.sdk.config.MrConstants;

public class LoginTokenUtils {
    public static void saveOrUpdateToken(Context context, String token) {
        // A null or empty token is ignored, so any token already stored stays in place.
        if (!TextUtils.isEmpty(token)) {
            String encryptToken = null;
            try {
                encryptToken = SecurityUtil.opensslEncrypt(token, "YOUR_ENCRYPT_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OneLogger.d("OneSdk", "保存token：" + MrConstants.getLoginTokenAppSaveFileName(), "safe");
            // If encryption threw, encryptToken is still null and null is what gets passed to
            // saveContent.
            AppFileUtils.saveContent(context, MrConstants.getLoginTokenAppSaveFileName(),encryptToken);
        }
    }

    public static String getToken(Context context) {
        OneLogger.d("OneSdk", "TOKEN文件：" + MrConstants.getLoginTokenAppSaveFileName(), "safe");
        String token = AppFileUtils.getContent(context, MrConstants.getLoginTokenAppSaveFileName());
        // Empty content is returned as read; only non-empty content is decrypted.
        if (!TextUtils.isEmpty(token)) {
            try {
                token = SecurityUtil.opensslDecrypt(token, "YOUR_ENCRYPT_KEY");
            } catch (Exception e) {
                e.printStackTrace();
                // A failed decryption yields null instead of the stored encrypted text.
                token = null;
            }
        }
        return token;
    }

    public static void clearToken(Context context) {
        AppFileUtils.clearContent(context, MrConstants.getLoginTokenAppSaveFileName());
    }
}
