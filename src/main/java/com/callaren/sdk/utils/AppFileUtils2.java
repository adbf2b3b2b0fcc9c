/*
 * Reads, writes and deletes small text files in the app's private files directory, all in UTF-8.
 * writeAppFile replaces a file's whole content, readAppFile returns the whole file as one string,
 * and deleteAppFile removes it. Failures are printed or logged rather than thrown, with false or
 * an empty string as the signal.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppFileUtils2 {

    public static void deleteAppFile(Context context, String fileName){
        OneLogger.e("OneSdk", "clear token from app file called", "safe");
        String path = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
         if(!TextUtils.isEmpty(path)){
             try {
                 File file = new File(path);
                 // A file that does not exist is skipped without any log line.
                 if(file.exists()){
                     boolean  state = file.delete();
                     OneLogger.e("OneSdk", "clear token from app file path = " + path  + ", result :" + state, "safe");
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
    }

    /**
     * 保存字符创到文件中
     * @param context
     * @param fileName
     * @param content
     */
    public static boolean writeAppFile(Context context, String fileName, String content) {
        // Empty content is refused instead of truncating the file, so clearing a file has to go
        // through deleteAppFile.
        if (null == content || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }

        boolean isSuccess = false;
        FileOutputStream outputStream = null;

        try {
            // MODE_PRIVATE overwrites any existing file rather than appending to it.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] writeBytes = content.getBytes("utf-8");
            outputStream.write(writeBytes);
            outputStream.flush();
            // Success is set only after both the write and the flush have finished.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(outputStream);
        }

        return isSuccess;
    }

    /**
     * 读取文件内容，读取失败时返回空字符串
     * @param context
     * @param fileName
     */
    public static String readAppFile(Context context, String fileName) {
        // Every failure, including a missing file, yields "", so callers cannot tell an absent
        // file from an empty one.
        if (null == context || TextUtils.isEmpty(fileName)) {
            return "";
        }

        FileInputStream inputStream = null;
        String fileContent = "";

        try {
            inputStream = context.openFileInput(fileName);
            byte[] readBytes = new byte[512];
            int length;

            ByteArrayOutputStream allBytes = new ByteArrayOutputStream();
            // read returns -1 only at end of stream, so a 1300-byte file is copied in reads of
            // 512, 512 and 276 bytes.
            while ((length = inputStream.read(readBytes)) > -1) {
                allBytes.write(readBytes, 0, length);
            }
            // Decoding the full buffer once avoids splitting a multi-byte UTF-8 character across
            // chunk edges.
            fileContent = allBytes.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            fileContent = "";
        } finally {
            IoUtils2.closeQuietly(inputStream);
        }

        return fileContent;
    }

}
