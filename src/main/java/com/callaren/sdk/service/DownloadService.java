/*
 * Runs an update-package download as a bound service and mirrors its progress both to an update
 * dialog and to one notification with id 1. A client binds, obtains the service through
 * ServiceBinder.getService, calls initService to supply the context, dialog and download folder,
 * and then drives the download with start and pause on the binder. Each UpdateAPKTask reports
 * through the shared downloadListener, whose callbacks move the service into the foreground,
 * refresh the notification and forward the outcome to the dialog.
 */
package com.callaren.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.callaren.sdk.callback.DownloadListener;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.model.forceupdate.UpdateAPKTask;
import com.callaren.sdk.utils.ResourceUtil;

import java.io.File;

public class DownloadService extends Service {

    private UpdateAPKTask updateAPKTask;
    private Context context;
    private MrUpdateAPKDialog mrUpdateAPKDialog;
    private File downloadDir;
    /**
     * Last percentage pushed to the notification, so repeated reports of the same value skip
     * rebuilding it.
     */
    private int lastProgress;

    /**
     * Callbacks run by the current UpdateAPKTask; they use mrUpdateAPKDialog and, through
     * getNotification, context, so initService has to run before the first download starts.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void before() {
            // Promotes the service to the foreground with progress 0, which getNotification shows
            // as a title without a progress bar.
            startForeground(1, getNotification("下载中...", 0));
        }

        @Override
        public void pause(int progress) {
            getNotificationManager().notify(1, getNotification("暂停中", progress));
        }

        @Override
        public void progress(int progress) {
            // The dialog gets every report, but the notification is only rebuilt when the value
            // changes: reports 5, 5, 6 produce two notifications.
            mrUpdateAPKDialog.updateProgressbar(progress);
            if (lastProgress != progress) {
                getNotificationManager().notify(1, getNotification("下载中...", progress));
                lastProgress = progress;
            }
        }

        @Override
        public void finish(String fileName) {
            getNotificationManager().notify(1, getNotification("下载完成", 100));
            mrUpdateAPKDialog.onTaskFinish(fileName);
        }

        @Override
        public void error(String message) {
            // On failure the notification is removed rather than updated, and the dialog receives
            // the message.
            getNotificationManager().cancel(1);
            mrUpdateAPKDialog.onTaskFail(message);
        }
    };

    public void initService(Context context, MrUpdateAPKDialog mrUpdateAPKDialog, File downloadDir) {
        this.context = context;
        this.mrUpdateAPKDialog = mrUpdateAPKDialog;
        this.downloadDir = downloadDir;
    }

    /**
     * Requires a task to exist, since updateAPKTask is used without a null check; the flag is set
     * before cancelling, and clearing the field lets the next start create a fresh task.
     */
    private void PauseDownload() {
        updateAPKTask.isPause = true;
        updateAPKTask.cancel(true);
        updateAPKTask = null;
    }

    private Notification getNotification(String title, int progress) {
        NotificationCompat.Builder builder = null;
        //android8.0及以上需要添加通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "channel_update";
            String CHANNEL_ONE_NAME = "更新apk";
            // Creating the channel on every call is allowed; the platform keeps a channel that
            // already has this id.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600});
            notificationChannel.setBypassDnd(true);

            NotificationManager manager = (NotificationManager) this.context.getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        // Tapping the notification opens the class of the context given to initService, so that
        // context is expected to be an activity.
        Intent intent = new Intent(this, this.context.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);

        builder.setSmallIcon(ResourceUtil.getDrawableIdentifer(context, "ic_launcher"));
        if (progress > 0)  // 当progress大于0时才需显示下载进度
        {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    // 启动下载
    private void startDownload(String url) {
        // A new task is made only when none exists or the current one was cancelled, so a second
        // start during a running download is ignored.
        if (updateAPKTask == null || updateAPKTask.isCancelled()) {
            updateAPKTask = new UpdateAPKTask(downloadListener, downloadDir);
            updateAPKTask.execute(url);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    public class ServiceBinder extends Binder {

        public void start(String url) {
            startDownload(url);
        }

        public void pause() {
            PauseDownload();
        }

        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
