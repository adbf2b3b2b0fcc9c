/*
 * Checks the storage permissions through checkCallingOrSelfPermission, so a grant held by the
 * calling process also counts. A denial of either one gives false.
 */
package com.callaren.oneCore.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True only when both READ and WRITE_EXTERNAL_STORAGE are granted.
     */
    public static boolean isExternalPermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
