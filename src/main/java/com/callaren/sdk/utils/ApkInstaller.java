/*
 * Opens the system package installer for the APK file at the given path. On API 24 and above the
 * file is exposed through a FileProvider whose authority is the package name plus
 * ".mr.fileprovider", taking the name from DeviceUtils.getPackageName and falling back to the
 * context's own package when that is empty; older releases pass a plain file URI. Any exception
 * shows a toast instead of propagating.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;

import java.io.File;

public class ApkInstaller {

    public static void installApk(Context context, String downloadPath) {
            try {
                File apkfile = new File(downloadPath);
                Intent installintent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context passed in need not be an Activity.
                installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    String pc = DeviceUtils.getPackageName(context);
                    OneLogger.d("OneSdk", "Mate获取包名:" + pc, "safe");
                    if (TextUtils.isEmpty(pc)) {
                        pc = context.getPackageName();
                        OneLogger.d("OneSdk", "context获取包名:" + pc, "safe");
                    }
                    // The read grant lets the installer open the content URI it receives.
                    installintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a FileProvider declared by the app, or
                    // getUriForFile throws and the toast path runs.
                    uri = FileProvider.getUriForFile(context, pc + ".mr.fileprovider", apkfile);
                } else {
                    uri = Uri.fromFile(apkfile);
                }
                installintent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(installintent);
            } catch (Exception e) {
                OSToastUtils.show(context, "更新异常，请前往公众号联系客服");
            }
    }
}
