/*
 * Reads a whole text file, named relative to the external storage root, as UTF-8. It returns an
 * empty string when the context or name is missing, the storage permission is denied, storage is
 * not mounted, or the file is absent.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class StorageUtil {

    public static String readExternalText(Context context, String filename) {
        if (context == null || TextUtils.isEmpty(filename)) {
            return "";
        }

        String result = "";
        if (RomUtil.hasStoragePermission(context) && "mounted".equals(Environment.getExternalStorageState())) {
            File root = Environment.getExternalStorageDirectory();
            File textFile = new File(root, filename);
            if (textFile.exists() && textFile.isFile()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(textFile);
                    InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
                    char[] buffer = new char[512];
                    int length = -1;
                    while ((length = reader.read(buffer)) > -1) {
                        // Text is appended in chunks of up to 512 chars. A read error is only
                        // printed, so whatever was gathered before it is still returned.
                        result += new String(buffer, 0, length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils2.closeQuietly(inputStream);
                }
            }
        }
        return result;
    }
}
