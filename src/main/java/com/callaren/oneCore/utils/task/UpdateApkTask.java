/*
 * Downloads a file over HTTP on one background thread into a given directory, resuming from
 * however many bytes of the same-named file are already there. execute calls before() on the
 * calling thread, runs download on the executor, and posts finish with the file path when it
 * succeeds. download itself posts progress, pause and error through a main-looper handler. cancel
 * sets the shared volatile isPause flag, which the read loop checks, so the loop stops and the
 * partial file stays on disk.
 */
package com.callaren.oneCore.utils.task;

import android.os.Handler;
import android.os.Looper;

import com.callaren.oneCore.inter.DownloadInter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：专用于更新 apk 的断点续传下载任务类，支持暂停操作。
 */
public class UpdateApkTask {
    private final DownloadInter listener;
    /**
     * There is a single worker thread, so several execute calls run their downloads one after
     * another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File saveDir;
    public volatile boolean isPause = false;

    public UpdateApkTask(DownloadInter listener, File saveDir) {
        this.listener = listener;
        this.saveDir = saveDir;
    }

    // ========= 核心下载方法 =========
    private boolean download(String urlStr) {
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        long total;
        long downloaded;
        File file = null;
        try {
            file = new File(saveDir, fileNameOf(urlStr));
            // The size of the existing file becomes the resume offset; 3,000,000 bytes on disk
            // asks the server for "bytes=3000000-".
            downloaded = file.exists() ? file.length() : 0;
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            conn.connect();

            int code = conn.getResponseCode();
            // An error status counts as a failure here only when nothing is on disk yet.
            if (code >= 400 && downloaded == 0) {
                mainHandler.post(() -> listener.error("HTTP " + code));
                return false;
            }
            // A 200 reply means the server ignored Range and is sending the whole file, so the
            // offset drops to 0 and the file is truncated below.
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }
            // For a partial reply, getContentLength is the remaining length, so adding the offset
            // gives the full size. With 3,000,000 bytes on disk and 7,000,000 remaining, total is
            // 10,000,000, and after the next 8192-byte read progress is 30. With nothing on disk,
            // an unknown length of -1 makes total -1, and progress stays 0.
            total = downloaded + conn.getContentLength();

            raf = new RandomAccessFile(file, "rw");
            // setLength trims the file to the offset, which throws away old bytes on a 200 restart
            // before anything is written.
            raf.setLength(downloaded);
            raf.seek(downloaded);

            is = conn.getInputStream();
            byte[] buf = new byte[8192];
            int len;
            // The flag is checked before each read, so a pause takes effect only after the current
            // read returns. Each chunk read posts one progress message.
            while (!isPause && (len = is.read(buf)) != -1) {
                raf.write(buf, 0, len);
                downloaded += len;
                int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                mainHandler.post(() -> listener.progress(percent));
            }

            if (isPause) {
                int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                mainHandler.post(() -> listener.pause(percent));
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            mainHandler.post(() -> listener.error(e.getMessage()));
            return false;
        } finally {
            // The streams and the connection are released on every path, including the early
            // returns.
            silentClose(is);
            silentClose(raf);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileNameOf(String url) {
        // Takes everything after the last '/', so "files/app.apk" gives "app.apk", and a string
        // with no '/' is used whole. execute derives the same name to report the final path.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static void silentClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }

    public void cancel(boolean mayInterrupt) {
        // mayInterrupt is not used. Only the flag is set, so a read that is blocked still finishes
        // first.
        isPause = true;
    }

    public void execute(String urlStr) {
        listener.before();
        executor.execute(() -> {
            boolean success = download(urlStr);
            // A failure posts nothing more here, because download has already posted error or
            // pause.
            mainHandler.post(() -> {
                if (success) {
                    String finalPath = new File(saveDir, fileNameOf(urlStr)).getAbsolutePath();
                    listener.finish(finalPath);
                }
            });
        });
    }
}
