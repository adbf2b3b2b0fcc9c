/*
 * Bound service that downloads an APK with UpdateApkTask, mirrors progress in a foreground
 * notification and in UpdateApkLayout, and hands the finished file to ApkInstaller. A caller
 * binds, takes the service through ServiceBinder.getService, and calls initService to set the
 * context, layout, target directory and URL and to register the connectivity receiver. Only then
 * does it call ServiceBinder.start, because the listener and the notification builder read those
 * fields. The download listener, the receiver and the binder share isRunning and the current
 * UpdateApkTask reference. A network drop cancels the task, and a later reconnect starts a new
 * task for the stored URL.
 */
package com.callaren.onegame.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.callaren.onegame.layout.other.UpdateApkLayout;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.onegame.utils.task.UpdateApkTask;
import com.callaren.sdk.callback.DownloadListener;
import com.callaren.sdk.utils.ApkInstaller;
import com.callaren.sdk.utils.NetworkUtils;

import java.io.File;

public class DownloadService extends Service {
    private Context context;
    private UpdateApkLayout updateApkLayout;
    private UpdateApkTask UpdateApkTask;
    private File downloadDir;
    private String remoteURL;
    /**
     * Last percentage posted, so a repeated report does not repost the notification.
     */
    private int lastProgress;
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void before() {

            // Notification id 1 is used for every update, so later notify and cancel calls replace
            // this foreground notification; progress 0 shows the title without a bar.
            startForeground(1, getNotification("下载中...", 0));
        }

        @Override
        public void progress(int progress) {
          updateApkLayout.updateProgressbar(progress);
            // Reports of 5, 5, 6 update the layout three times but post the notification only
            // twice.
            if (DownloadService.this.lastProgress != progress) {
                getNotificationManager().notify(1, getNotification("下载中...", progress));
                DownloadService.this.lastProgress = progress;
            }
        }

        @Override
        public void finish(String path) {
            getNotificationManager().notify(1, getNotification("下载完成", 100));
            // Drops the task reference and sets isRunning to -1, so a later connectivity broadcast
            // does not restart a finished download.
            PauseDownload();
            isRunning = -1;
           updateApkLayout.setFinish();
            ApkInstaller.installApk(context, path);

        }

        public void error(String message) {
            // Removes the notification but leaves isRunning unchanged, so a network change can
            // still trigger a restart.
            getNotificationManager().cancel(1);
            OSToastUtils.show(context,message);

        }

        @Override
        public void pause(int progress) {
            getNotificationManager().notify(1, getNotification("暂停中", progress));
        }
    };
    /**
     * The first connected broadcast after registration only reports the current state, so it is
     * skipped rather than treated as a reconnect.
     */
    private boolean isFirstRecBroadcast = true;
    /**
     * -1 means idle or finished, 1 means downloading, 0 means paused because the network was lost.
     */
    private int isRunning = -1;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean currentNetworkState = NetworkUtils.isNetworkConnected(context);
            if (currentNetworkState == true) {
                if (isFirstRecBroadcast == true) {
                    isFirstRecBroadcast = false;
                } else {
                    // Reconnect after a network pause: start a new task, clear the stopped state
                    // in the layout and mark it running again.
                    if (isRunning == 0) {
                        OSToastUtils.show(context,"网络已连接，继续下载");
                        startDownload(remoteURL);
                        updateApkLayout.setStop(false);
                        isRunning = 1;
                    } else if (isRunning == 1) {
                        // Connected while still running, for example after switching networks: the
                        // old task is cancelled first so that startDownload, which ignores a live
                        // task, creates a new one.
                        PauseDownload();
                        startDownload(remoteURL);
                    }
                }
            } else {
                // A drop only matters while running; setting 0 lets the next connected broadcast
                // restart, while a manual pause (-1) stays paused.
                if (isRunning == 1) {
                    OSToastUtils.show(context,"当前没有网络连接，请确保你已经打开网络");
                    PauseDownload();
                    updateApkLayout.setStop(true);
                    isRunning = 0;
                }
            }
        }
    };

    public DownloadService() {
    }

    /**
     * Sets the task's pause flag, cancels it with interruption allowed, and nulls the field so
     * startDownload will build a fresh task.
     */
    private void PauseDownload() {
        if (UpdateApkTask == null) {
            return;
        }
        UpdateApkTask.isPause = true;
        UpdateApkTask.cancel(true);
       UpdateApkTask = null;
    }

    /**
     * Builds a notification on the "channel_update" channel on Android O and later; creating a
     * channel whose id already exists does not add a second one.
     */
    private Notification getNotification(String title, int progress) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_update", "更新apk", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 600};
            notificationChannel.setVibrationPattern(vibrationPattern);
            notificationChannel.setBypassDnd(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(this, "channel_update");
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        // Tapping the notification opens the class of the context given to initService.
        Intent resultIntent = new Intent(this, context.getClass());
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        builder.setContentIntent(resultPendingIntent);


        builder.setContentTitle(title);

        builder.setSmallIcon(ResourceUtils.getResource(context,"ic_launcher", "mipmap"));
        // Progress 0 shows only the title; progress 42 adds the text "42%" and a determinate bar
        // at 42 of 100.
        if (progress > 0) {
            // 当progress大于0时才需显示下载进度
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }


    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    private void registerBroadcast() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the stored context, so onDestroy must unregister on that same context.
        context.registerReceiver(broadcastReceiver, mFilter);
    }

    /**
     * Must run before start: it sets the fields that the listener, the receiver and the
     * notification builder dereference.
     */
    public void initService(Context context, UpdateApkLayout  updateApkLayout , File downloadDir, String remoteURL) {
        this.context = context;
        this.updateApkLayout = updateApkLayout;
        this.downloadDir = downloadDir;
        this.remoteURL = remoteURL;
        registerBroadcast();
    }

    private void startDownload(String remoteURL) {
        // 当UpdateApkTask未开启或者已暂停时再需重新开始
        if (UpdateApkTask == null || UpdateApkTask.isCancelled()) {
            UpdateApkTask = new UpdateApkTask(downloadListener, downloadDir);
            UpdateApkTask.execute(remoteURL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onDestroy() {
        // context is null when initService never ran, in which case no receiver was registered.
        if (context != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // already removed with the activity that registered it
            }
        }
        super.onDestroy();
    }

    /**
     * A new binder is returned on every bind; each one reaches the same service instance.
     */
    public class ServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }

        //开始下载
        public void start(String remoteURL) {
            DownloadService.this.startDownload(remoteURL);
            // isRunning becomes 1 even when startDownload ignored the call because a task was
            // already running.
            isRunning = 1;
        }


        public void pause() {
            DownloadService.this.PauseDownload();
            // Sets -1 rather than 0, so connectivity broadcasts will not restart a download the
            // caller paused.
            isRunning = -1;
        }
    }

}
