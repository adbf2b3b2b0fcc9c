/*
 * Derives fixed storage file names by MD5-hashing constant seed strings, so each call returns the
 * same name; changing a seed points to a different file.
 */
package com.callaren.oneCore.dataStorage.md5;

import com.callaren.oneCore.utils.security.MD5Utils;

public class FileName {
    /**
     * 获取用于存储logintoken文件名称
     */
    public static String getLoginTokenAppSaveFileName() {
        return MD5Utils.encrypt("r2cnlogintokensavename");
    }

    /**
     * 获取用于存储DeviceId文件名称
     */
    public static String getDeviceIdFileName() {
        return MD5Utils.encrypt("r2cndeviceidsavename");
    }
}
