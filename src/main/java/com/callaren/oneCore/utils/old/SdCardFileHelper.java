/*
 * Reads, writes and deletes UTF-8 text files at paths relative to the external storage root. It
 * acts only when PermissionUtils reports the external storage permission and the storage state is
 * mounted; otherwise reads give "", writes give false and deletes do nothing. Failures are
 * printed, not thrown. The methods mirror AppFileUtils but target shared external storage instead
 * of app-private files.
 */
package com.callaren.oneCore.utils.old;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.callaren.oneCore.utils.PermissionUtils;
import com.callaren.oneCore.utils.file.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * 文件操作类
 */
public class SdCardFileHelper {
    /**
     * 汇总读取数据
     */
    public static String getContent(Context context, String fileName) {
        String result = "";
        if (context == null || TextUtils.isEmpty(fileName))
            return result;
        FileInputStream fis = null;
        if (PermissionUtils.isExternalPermissionGranted(context)) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(externalStorageDirectory, fileName);
                // A missing path or a directory leaves result empty.
                if (file.exists() && file.isFile()) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        fis = new FileInputStream(file);
                        byte[] buffer = new byte[512];
                        int len = -1;
                        while ((len = fis.read(buffer)) > -1) {
                            bos.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Decoding runs in finally, so if reading fails midway the bytes read so
                        // far are still returned rather than "".
                        result = new String(bos.toByteArray(), Charset.forName("utf-8"));
                        IoUtils.closeStream(fis);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 汇总写入数据
     */
    public static boolean saveContent(Context context, String fileName, String fileContent) {
        boolean result = false;
        // Empty content is rejected before any permission or storage check.
        if (null == fileContent || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileContent))
            return result;
        FileOutputStream fos = null;
        if (PermissionUtils.isExternalPermissionGranted(context)) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(externalStorageDirectory, fileName);
                // Creates missing parent folders so a name like "dir/sub/file.txt" can be written;
                // an existing file is replaced.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    fos = new FileOutputStream(file);
                    fos.write(fileContent.getBytes("utf-8"));
                    fos.flush();
                    // true means the bytes were written and flushed; a failure in opening or
                    // writing leaves it false.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeStream(fos);
                }
            }
        }
        return result;
    }

    /**
     * 删除数据
     */
    public static void clearContent(Context context, String fileName) {
        // Unlike AppFileUtils.clearContent, this checks permission and mounted state first and
        // returns silently when either fails.
        if (!PermissionUtils.isExternalPermissionGranted(context)) return;
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) return;
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
        if (TextUtils.isEmpty(filepath))
            return;
        try {
            File file = new File(filepath);
            // The boolean from delete is discarded, so callers get no signal of whether a file was
            // removed.
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
