/*
 * Shows an APK update dialog and hands the actual download to a bound DownloadService. The
 * constructor stores the callback and URL, picks the app-specific external Downloads directory,
 * builds and initialises an UpdateApkLayout with a no-op callback, and then binds the service.
 * Once the service connects, it receives the Activity, the layout, the directory and the URL.
 * dismiss unbinds through the stored connection.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import com.callaren.onegame.layout.other.UpdateApkLayout;
import com.callaren.onegame.service.DownloadService;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.MrError;

import java.io.File;

public class UpdateApkDialog extends MrBaseDialog {

    private Activity activity;

    private MrCallback callback;

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and that null is passed
     * on to the service.
     */
    private File downloadPath;

    private String url;

    private UpdateApkLayout updateApkLayout;

    private DownloadService downloadService;

    private DownloadService.ServiceBinder serviceBinder;

    private ServiceConnection serviceConnection;

    public UpdateApkDialog(Activity activity, MrCallback callback, String url) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.callback = callback;
        this.downloadPath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        this.url = url;
        updateApkLayout = new UpdateApkLayout(activity, this, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }
            @Override
            public void onFail(MrError error) {}

            }
        );
        updateApkLayout.init();
        bindService();
    }
    //绑定下载服务
    private void bindService(){
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast straight to DownloadService, so the service's onBind must
                // return the service object itself or this throws ClassCastException.
                downloadService = ((DownloadService) service);
                downloadService.initService(activity, updateApkLayout, downloadPath, url);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent serviceIntent = new Intent(activity, DownloadService.class);
        // With BIND_AUTO_CREATE the service is created if it is not running. onServiceConnected
        // arrives later and asynchronously, so downloadService stays null until then.
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the connection after unbinding makes a second dismiss skip unbindService.
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

}
