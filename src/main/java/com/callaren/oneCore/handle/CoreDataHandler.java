/*
 * Makes sure an encrypted device id file exists in app-private storage, named by
 * FileName.getDeviceIdFileName. With external storage permission, it prefers the app-private copy,
 * then copies a copy found on external storage. It generates a new id only when both are empty.
 * Without permission, it generates one only if the app-private file is empty. New ids are random
 * UUIDs encrypted with SecurityUtil before saving.
 */
package com.callaren.oneCore.handle;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.dataStorage.md5.FileName;
import com.callaren.oneCore.utils.PermissionUtils;
import com.callaren.oneCore.utils.device.UUIDFactory;
import com.callaren.oneCore.utils.file.AppFileUtils;
import com.callaren.oneCore.utils.old.SdCardFileHelper;
import com.callaren.oneCore.utils.security.SecurityUtil;

import java.io.File;

public class CoreDataHandler {
    /**
     * Computed once when the class loads and shared by every read and write, so all paths use the
     * same file name.
     */
    private static String fileNameMd5 = FileName.getDeviceIdFileName();

    /**
     * 判断这个文件是否有 如果没有 创建设备id
     *
     * @param context
     */
    public static void checkDeviceId(Context context) {
        boolean hasPermission = PermissionUtils.isExternalPermissionGranted(context);
        String deviceId = "";
        String getSdCardContent = "";
        //判断是否有内存卡权限 若有 获取内存卡文件 与 data文件夹文件 判空创建 若没有 获取data文件夹文件 判空创建
        if (hasPermission) {
            // 内存卡目录
            String path = "android" + File.separator + "data" + File.separator + "rtcn" + File.separator + context.getPackageName() + File.separator + fileNameMd5;
            // 内存卡上文件内容
            getSdCardContent = SdCardFileHelper.getContent(context, path);
            // 获取data文件夹上文件内容
            deviceId = AppFileUtils.getContent(context, fileNameMd5);
            // 判空
            if (TextUtils.isEmpty(deviceId)) {
                // Reached only when the app-private copy is empty; the external copy is saved as
                // is, without encrypting it again.
                if (TextUtils.isEmpty(getSdCardContent)) {
                    deviceId = createDeviceId(context);
                } else {
                    deviceId = createDeviceId(context, getSdCardContent);
                }
            }
        } else {
            // data文件夹文件内容
            deviceId = AppFileUtils.getContent(context, fileNameMd5);
        }
        // Covers the no-permission path with an empty app-private file; on the permission path
        // deviceId has normally been filled above.
        if (TextUtils.isEmpty(deviceId)) {
            createDeviceId(context);
        }
    }

    /**
     * Returns the encrypted string that was saved, not the raw UUID, so callers get the same form
     * that is stored on disk.
     */
    public static String createDeviceId(Context context) {
        //AES加密
        String deviceId = UUIDFactory.generateUUID();
        String aesDecodeDeviceId = SecurityUtil.opensslEncrypt(deviceId, "YOUR_AES_KEY_16B");
        // 存储到data文件夹
        AppFileUtils.saveContent(context, fileNameMd5, aesDecodeDeviceId);
        return aesDecodeDeviceId;
    }

    /**
     * Saves content unchanged and returns it; no encryption is applied, so the caller must pass an
     * already encrypted id such as the external-storage copy.
     */
    public static String createDeviceId(Context context, String content) {
        // 存储到data文件夹
        AppFileUtils.saveContent(context, fileNameMd5, content);
        return content;
    }
}
