/*
 * Foreground service that reports online time at a fixed interval. onCreate enters the foreground
 * and builds a Timer and a TimerTask; each tick reads the user id from DataCacheHandler and passes
 * it, with OSDataCache.getGameClockActivity(), to AntiStateHandler.putOnLineTime. onStartCommand
 * schedules that task once, with delay and period both set to OSDataCache.getUploadLoginTime()
 * seconds, and only when that value is nonzero. isRun keeps repeated start commands from
 * scheduling again, and onDestroy cancels the timer.
 */
package com.callaren.onegame.service;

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
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.handle.AntiStateHandler;
import com.callaren.sdk.handler.DataCacheHandler;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameClockService extends Service {

    private Context context; //上下文对象

    private Timer timer = null; //定时

    private TimerTask timerTask = null; //定时任务

    /**
     * Set when the task is scheduled and again on every tick, and cleared in onDestroy.
     */
    private Boolean isRun = false; //是否正在运行

    //生成一个可打印的随机ASCII字符
    public static char random() {
        Random random = new Random();
        // nextInt(96) yields 0 to 95, so the result spans character codes 32 to 127.
        int ranNumber = random.nextInt(96)+32;
        return (char)ranNumber;
    }

    /**
     * Builds eight random characters as the channel id, so each service creation registers a
     * channel under a new id, then enters the foreground with notification id 1.
     */
    private void startMyOwnForeground(){
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<8;i++){
            builder.append(random());
        }
        String NOTIFICATION_CHANNEL_ID = builder.toString();
        String channelName = "LEFTBAR";
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE is used for this channel.
            NotificationChannel chan = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_NONE
            );
            chan.enableLights(true);
            chan.setShowBadge(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager service = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
            service.createNotificationChannel(chan);
            notificationBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);

        }else{
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        Notification notification = notificationBuilder.setContentTitle("标题")
            .setContentText("内容")
            .setSmallIcon(getApplicationInfo().icon)
            .setWhen(System.currentTimeMillis())
            .build();
        startForeground(1,notification);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startMyOwnForeground();
        OneLogger.d("OneSdk","服务调用GameClockService=》onCreate","safe");
        context = getApplicationContext();

        // The Timer and TimerTask are created once per service instance, and a TimerTask cannot be
        // scheduled twice, which is why onStartCommand guards the schedule with isRun.
        timer = new Timer();

        //启动
        timerTask = new TimerTask() {
            @Override
            public void run() {
                isRun = true;
                String userId = DataCacheHandler.getUserId();

                OneLogger.d("OneSdk","服务调用GameClockService=》timerTask","safe");
                AntiStateHandler.putOnLineTime(OSDataCache.getGameClockActivity(),userId);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneLogger.d("OneSdk","服务调用GameClockService=》onDestroy","safe");
        isRun = false;

        if (timer != null) {
            // 如果Timer对象有效，则停止Timer线程
            OneLogger.d("OneSdk","服务调用GameClockService=》timer.cancel()","safe");

            // Cancelling discards the scheduled task and ends the timer thread, so no report runs
            // after destruction.
            timer.cancel();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OneLogger.d("OneSdk","服务调用GameClockService=》onStartCommand","safe");
        int getUploadLoginTime = OSDataCache.getUploadLoginTime();
        // A value of 60 gives a first report after 60000 ms and one every 60000 ms after that; 0
        // schedules nothing and leaves isRun false, so a later start command can try again.
        if (isRun == false && getUploadLoginTime!=0) {
            OneLogger.d("OneSdk","服务调用GameClockService=》schedule","safe");
            OneLogger.d("OneSdk","服务调用GameClockService=》ataCache.getUploadLoginTime："+String.valueOf(OSDataCache.getUploadLoginTime()),"safe");

                isRun = true;
                // Multiplying by 1000L does the arithmetic in long, so a large seconds value
                // cannot overflow int.
                timer.schedule(timerTask, getUploadLoginTime * 1000L, getUploadLoginTime * 1000L);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
