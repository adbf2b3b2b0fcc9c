/*
 * The static downloading flag is shared by every AppUpdater, so the busy check spans instances.
 * setUpdateCallback must be called before start, because every event dereferences the callback.
 * Each event is posted to the main looper, so the download thread never calls the callback
 * directly.
 */
package com.callaren.oneCore.plugin.appUpdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callaren.oneCore.plugin.appUpdater.callback.UpdateCallback;
import com.callaren.oneCore.utils.OneLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK with a plain GET on its own thread into getExternalFilesDir(null)/apk and
 * reports to the UpdateCallback on the main thread. One download runs at a time.
 */
public class AppUpdater {

    private static volatile boolean downloading = false;

    private final Context context;
    private final String url;
    private final String filename;
    private UpdateCallback updateCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppUpdater(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.filename = builder.filename;
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void start() {
        if (downloading) {
            // A rejected start posts only onDownloading(true), never onStart.
            mainHandler.post(() -> updateCallback.onDownloading(true));
            return;
        }
        downloading = true;
        new Thread(this::download).start();
    }

    private void download() {
        File file = new File(new File(context.getExternalFilesDir(null), "apk"), filename);
        mainHandler.post(() -> updateCallback.onStart(url));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Any status other than 200 becomes an IOException and so ends in onError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length; percent then stays -1 and no onProgress
            // is posted.
            final long total = conn.getContentLength();
            // The mkdirs result is ignored. If the directory cannot be made, FileOutputStream
            // throws and onError follows.
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long progress = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress += n;
                    // Example: with total 1,000,000 and 8192-byte reads, the first read gives
                    // 819200/1,000,000 = 0 percent. Each percent is posted once, so there are at
                    // most 101 posts instead of one per read.
                    int percent = total > 0 ? (int) (progress * 100 / total) : -1;
                    if (percent >= 0 && percent != lastPercent) {
                        lastPercent = percent;
                        // Copied into a final local because the lambda runs later on the main
                        // thread while progress keeps growing.
                        final long done = progress;
                        mainHandler.post(() -> updateCallback.onProgress(done, total, true));
                    }
                }
            }
            // Posted after try-with-resources has closed both streams, so the file is fully
            // written.
            mainHandler.post(() -> updateCallback.onFinish(file));
        } catch (Exception e) {
            OneLogger.e("AppUpdater", "下载失败:" + e, "safe");
            mainHandler.post(() -> updateCallback.onError(e));
        } finally {
            if (conn != null) conn.disconnect();
            // Reset in finally so that a failed download does not block later starts.
            downloading = false;
        }
    }

    /**
     * An unset url stays null, so new URL throws inside the try and onError is posted.
     */
    public static class Builder {
        private final Context context;
        private String url;
        private String filename;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public AppUpdater build() {
            return new AppUpdater(this);
        }
    }
}
