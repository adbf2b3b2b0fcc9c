/*
 * Keeps the login token in an app file as AES ciphertext in Base64, with one fixed key string for
 * both saving and reading. saveOrUpdateToken encrypts and writes, getToken reads and decrypts, and
 * clearToken empties the file. All three get the same file name from FileName. Log lines show the
 * file name but mask the content as "***" or an empty string.
 */
package com.callaren.oneCore.utils.user;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.dataStorage.md5.FileName;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.oneCore.utils.file.AppFileUtils;
import com.callaren.oneCore.utils.security.SecurityUtil;

/**
 * 背景：存储用户验证token
 */
public class LoginTokenUtils {

    /**
     * 存储token
     *
     * @param mContext
     * @param token
     */
    public static void saveOrUpdateToken(Context mContext, String token) {
        // An empty or null token is ignored and any stored token stays in place; clearToken is
        // what removes it.
        if (!TextUtils.isEmpty(token)) {
            String tokenContent = null;
            try {
                // The two-argument encrypt catches cipher errors itself and returns an empty
                // string, so this catch only sees unchecked exceptions.
                tokenContent = SecurityUtil.opensslEncrypt(token, "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String appSaveFileName = FileName.getLoginTokenAppSaveFileName();
            AppFileUtils.saveContent(mContext, appSaveFileName, tokenContent);
            OneLogger.d("CoreAggregation", "saveOrUpdateToken保存token文件名:" + appSaveFileName, "dangerous");
            OneLogger.d("CoreAggregation", "saveOrUpdateToken保存token文件内容:"
                    + (TextUtils.isEmpty(tokenContent) ? "" : "***"), "dangerous");
        }
    }

    /**
     * 获取token
     *
     * @param mContext
     * @return
     */
    public static String getToken(Context mContext) {
        String appSaveFileName = FileName.getLoginTokenAppSaveFileName();
        String result = AppFileUtils.getContent(mContext, appSaveFileName);
        OneLogger.d("CoreAggregation", "getToken保存token文件名:" + appSaveFileName, "dangerous");
        OneLogger.d("CoreAggregation", "saveOrUpdateToken保存token文件内容:"
                + (TextUtils.isEmpty(result) ? "" : "***"), "dangerous");
        // Empty stored content is returned as it is, without decrypting.
        if (!TextUtils.isEmpty(result)) {
            try {
                result = SecurityUtil.opensslDecrypt(result, "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
                // A decrypt failure, such as content written under another key or damaged on disk,
                // returns null rather than throwing.
                result = null;
            }
        }
        return result;
    }

    /**
     * 清空用户token
     *
     * @param mContext
     */
    public static void clearToken(Context mContext) {
        AppFileUtils.clearContent(mContext, FileName.getLoginTokenAppSaveFileName());
    }

}
