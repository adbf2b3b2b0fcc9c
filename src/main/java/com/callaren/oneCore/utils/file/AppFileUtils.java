/*
 * Reads, writes and deletes named files in the app's private files directory as UTF-8 text.
 * Failures come back as an empty string, as false or as a silent no-op rather than as exceptions.
 * Streams are closed through IoUtils.closeStream in finally blocks.
 */
package com.callaren.oneCore.utils.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 数据落地
 */
public class AppFileUtils {

    /**
     * 汇总读取数据
     */
    public static String getContent(Context context, String fileName) {
        String result = "";
        if (context == null || TextUtils.isEmpty(fileName))
            return result;
        FileInputStream fis = null;
        try {
            // A missing file throws here and ends in the catch, so callers cannot tell an absent
            // file from an empty one.
            fis = context.openFileInput(fileName);
            byte[] buffer = new byte[512];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = -1;
            // read returns -1 only at end of stream, so each chunk of up to 512 bytes is appended
            // until then.
            while ((len = fis.read(buffer)) > -1) {
                bos.write(buffer, 0, len);
            }
            result = bos.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            IoUtils.closeStream(fis);
        }
        return result;
    }

    /**
     * 汇总写入数据
     */
    public static boolean saveContent(Context context, String fileName, String fileContent) {
        boolean result = false;
        // Empty content is rejected, so this method cannot truncate a file to zero bytes; use
        // clearContent to remove it.
        if (null == fileContent || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileContent))
            return result;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing content; a null context throws inside the try and
            // gives false.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(fileContent.getBytes("utf-8"));
            fos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeStream(fos);
        }
        return result;
    }

    /**
     * 删除数据
     */
    public static void clearContent(Context context, String fileName) {
        String filepath = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        if (TextUtils.isEmpty(filepath))
            return;
        try {
            File file = new File(filepath);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
