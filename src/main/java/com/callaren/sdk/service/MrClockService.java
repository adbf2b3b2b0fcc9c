/*
 * Keeps a foreground service alive that drives a periodic timer thread. onCreate posts the
 * foreground notification and builds the thread without starting it; each onStartCommand starts it
 * when new or replaces it once it has ended, and onDestroy interrupts it. The thread sleeps for
 * the interval from DataCacheHandler and then broadcasts MrClockBroadcastReceiver.ACTION, which is
 * what triggers the receiver; it stops once uploading is switched off or it is interrupted.
 * startService and stopService are the static entry points.
 */
package com.callaren.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.handler.DataCacheHandler;

public class MrClockService extends Service {

    private MyThread thread;

    public MrClockService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startMyOwnForeground();
        // Daemon so this thread does not keep the process alive; onStartCommand decides when it
        // actually starts.
        thread = new MyThread(getBaseContext());
        thread.setDaemon(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thread != null) thread.interrupt();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OneLogger.d("OneSdk", "MrClockService onStartCommand is called", "safe");
        OneLogger.d("OneSdk", "thread state: " + thread.getState(), "safe");
        // A thread can be started only once, so a finished one is replaced with a new instance;
        // any live state means the loop is already running and is left alone.
        switch (thread.getState()) {
            case NEW: thread.start(); break;
            case TERMINATED: thread = new MyThread(getBaseContext()); thread.start(); break;
            case RUNNABLE: break;
            case WAITING: break;
            case BLOCKED: break;
            case TIMED_WAITING: break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startMyOwnForeground() {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.sidebar.project";
            String channelName = "LEFTBAR";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_NONE);
            chan.enableLights(true);
            chan.setShowBadge(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            builder = new NotificationCompat.Builder(this).setChannelId(NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        Notification notification = builder
                .setContentTitle("标题")
                .setContentText("内容")
                .setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .build();
        // On Android 8.0 and later this must follow startForegroundService promptly, which is why
        // onCreate calls it first.
        startForeground(1, notification);
    }

    public static void startService(Context context) {
        OneLogger.d("OneSdk", "MrClockService start", "safe");
        Intent intent = new Intent(context, MrClockService.class);
        // From Android 8.0 the service is started with startForegroundService, matched by
        // startForeground in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        OneLogger.d("OneSdk", "MrClockService stop", "safe");
        Intent intent = new Intent(context, MrClockService.class);
        context.stopService(intent);
    }

    static class MyThread extends Thread {

        public MyThread(Context context) {
            this.context = context;
        }

        private Context context;

        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    // Checked before every wait, so switching uploads off ends the loop after the
                    // current sleep at the latest.
                    if (! DataCacheHandler.isUploadLoginOpen()) {
                        OneLogger.d("OneSdk", "MrClockService no open time", "safe");
                        return;
                    }
                    // The interval is in seconds: a value of 60 sleeps 60000 ms. An interrupt from
                    // onDestroy lands here and ends the thread.
                    Thread.sleep(DataCacheHandler.getUploadLoginTimeInterval() * 1000);
                } catch (InterruptedException e) {
                    return;
                }
                // Implicit broadcast with no target component; it reaches the receiver only if one
                // is registered for ACTION.
                Intent intent = new Intent();
                intent.setAction(MrClockBroadcastReceiver.ACTION);
                context.sendBroadcast(intent);
            }
        }
    }
}
