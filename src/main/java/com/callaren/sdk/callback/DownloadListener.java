/*
 * Callbacks a download reports through: start, progress, pause, finish, error.
 */
package com.callaren.sdk.callback;

public interface DownloadListener {

    void before();

    void progress(int progress);

    void pause(int progress);

    void finish(String path);

    void error(String message);
}
