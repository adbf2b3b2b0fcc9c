/*
 * Persists two activation markers, the time and a flag, as separate app files. Each save takes a
 * value (the current epoch milliseconds or MrConstants.ACTIVATE_FLAG) and passes it through
 * AesCipher.encryptBase64. It then writes the result with AppFileUtils2.writeAppFile under a file
 * name from MrConstants. Each get reads the same file and applies decryptBase64. A failed write is
 * only logged, so a later get returns whatever readAppFile yields for that file.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;

public class MrActivateFlagUtil {
    /**
     * 保存激活时间
     *
     * @param context
     */
    public static void saveActivateTime(Context context) {
        MrLogger.d("MrActivateFlagUtil saveActivateTime is called");

        // Stored as decimal epoch-millisecond text such as "1234567890123", so a reader must parse
        // it back to a long.
        String activateTime = String.valueOf(System.currentTimeMillis());
        AesCipher aesCipher = new AesCipher();
        String activateTimeEncrypted = aesCipher.encryptBase64(activateTime);

        // 将加密过的激活时间保存到应用的沙盒中
        if (AppFileUtils2.writeAppFile(context, MrConstants.getActivateTimeAppSaveFileName(), activateTimeEncrypted)) {
            MrLogger.d("save activate time to app file successfully");
        } else {
            MrLogger.d("save activate time to app file failed");
        }
    }

    /**
     * 保存激活标志
     *
     * @param context
     */
    public static void saveFlag2(Context context) {
        MrLogger.d("MrActivateFlagUtil saveFlag() is called");

        String activateFlag = MrConstants.ACTIVATE_FLAG;
        AesCipher aesCipher = new AesCipher();
        String activateFlagEncrypted = aesCipher.encryptBase64(activateFlag);

        // 将加密过的激活标志保存到应用的沙盒中
        if (AppFileUtils2.writeAppFile(context, MrConstants.getActivateFlagAppSaveFileName(), activateFlagEncrypted)) {
            MrLogger.d("save activate flag to app file successfully");
        } else {
            MrLogger.d("save activate flag to app file failed");
        }
    }

    /**
     * 获取激活时间
     *
     * @param context
     * @return
     */
    public static String getActivateTime(Context context) {
        MrLogger.d("MrActivateFlagUtil getActivateTime() is called");

        String activateTime = AppFileUtils2.readAppFile(context, MrConstants.getActivateTimeAppSaveFileName());
        // Null or empty file contents are returned as they are, without decryption, so callers
        // must handle both.
        if (!TextUtils.isEmpty(activateTime)) {
            AesCipher aesCipher = new AesCipher();
            activateTime = aesCipher.decryptBase64(activateTime);
        }
        return activateTime;
    }

    /**
     * 获取激活标志
     *
     * @param context
     * @return
     */
    public static String getFlag(Context context) {
        MrLogger.d("MrActivateFlagUtil getFlag() is called");

        String activateFlag = AppFileUtils2.readAppFile(context, MrConstants.getActivateFlagAppSaveFileName());

        if (!TextUtils.isEmpty(activateFlag)) {
            AesCipher aesCipher = new AesCipher();
            activateFlag = aesCipher.decryptBase64(activateFlag);
        }
        return activateFlag;
    }
}
