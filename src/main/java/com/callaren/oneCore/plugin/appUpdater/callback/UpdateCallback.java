package com.callaren.oneCore.plugin.appUpdater.callback;

import java.io.File;

/**
 * Download events of AppUpdater, all delivered on the main thread.
 */
public interface UpdateCallback {

    /**
     * True when another download is still running; this one then does not start.
     */
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    /**
     * Sent only when the total size is known, once per whole percent.
     */
    void onProgress(long progress, long total, boolean isChanged);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
