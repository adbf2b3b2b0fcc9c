/*
 * Saves, reads and deletes whole text files in the app's private files directory. Content is
 * always UTF-8, and each call opens and closes its own stream through IoUtils.closeStream.
 * Failures print a stack trace and show up as false or an empty string rather than being thrown.
 */
package com.callaren.onegame.utils.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * app的文件操作工具类，这里面有关于app的文件操作
 *
 */
public class AppFileUtils {
    /**
     * 保存内容到app私有文件中
     *
     * @param context
     * @param filePath 文件名
     * @param content  文件内容
     * @return 是否正常执行
     */
    public static boolean saveContent(Context context, String filePath, String content) {
        // An empty name or empty content returns false before any file is touched. A null context
        // is not checked here; the resulting exception at openFileOutput is caught below and also
        // gives false.
        if (content == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }

        boolean status = true;
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE without MODE_APPEND truncates an existing file, so each save replaces
            // the whole previous content.
            outputStream = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes("utf-8"));
            outputStream.flush();
        } catch (Exception e) {
            status = false;
            e.printStackTrace();

        } finally {
            // Runs whether or not the write failed; closeStream ignores the null stream left when
            // opening threw.
            IoUtils.closeStream(outputStream);
        }
        return status;
    }

    /**
     * 获取文件内容，出错时返回空字符串
     *
     * @param context
     * @param filePath 文件名
     * @return 文件内容
     */
    public static String getContent(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        String content = "";
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filePath);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int len = 0;
            // read returns -1 at end of file, so data is copied in chunks of up to 512 bytes; a
            // 1200-byte file arrives as 512, 512 and 176.
            while ((len = inputStream.read(buffer)) > -1) {
                bytes.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character that
            // straddles a buffer boundary intact.
            content = bytes.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file lands here too, so callers see the same empty string for "absent" and
            // "empty".
            content = "";
        } finally {
            IoUtils.closeStream(inputStream);
        }
        return content;
    }

    /**
     * 删除app私有目录下的文件
     *
     * @param context
     * @param filePath 文件名
     */
    public static void clearContent(Context context, String filePath) {
        // The name is resolved under getFilesDir, the directory openFileOutput and openFileInput
        // use, so this removes the files saveContent wrote. The result of delete is not checked.
        filePath = context.getFilesDir().getAbsolutePath() + File.separator + filePath;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File deleteFile = new File(filePath);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
