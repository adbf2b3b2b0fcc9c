package com.callaren.oneCore.plugin.appUpdater.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {

    /**
     * The saved file's name: the given name, with ".apk" added when it is missing.
     */
    public static String getAppFullName(Context context, String url, String name) {
        return name.endsWith(".apk") ? name : name + ".apk";
    }

    /**
     * The authority of com.callaren.sdk.utils.MrFileProvider in the manifest.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".mr.fileprovider";
    }

    /**
     * Opens the system installer for the file; from API 24 through the FileProvider.
     */
    public static void installApk(Context context, File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
