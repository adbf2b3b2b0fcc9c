/*
 * Starts and stops the background service that tracks play time, using the started Intent cached
 * in OSDataCache as the shared record that a service is running. startService stores the activity,
 * then launches the service only when the upload switch is on, a login token exists and no Intent
 * is cached yet. stopService stops that same cached Intent and clears it. A second start before a
 * stop therefore does nothing, and a stop with nothing cached only logs.
 */
package com.callaren.onegame.handle;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.service.GameClockService;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;

public class GameClockHandler {

    public static void startService(Activity context) {
        OneLogger.d("OneSdk", "GameClockHandle startService","safe");
        // The activity is stored even when no service starts, because the logout flow in
        // RedWebJavaScript reads it back to call stopService.
        OSDataCache.setGameClockActivity(context); //存储计时上下文
        //是否上传游戏时长 验证登录token 是否为空
        String token = MrLoginTokenUtil.getToken2(context);
        OneLogger.d("OneSdk", "GameClockHandle startService："+String.valueOf(DataCacheHandler.isUploadLoginOpen() && !TextUtils.isEmpty(token)) ,"safe");
        //判断是否开启游戏时长上传并且token验证
        if (DataCacheHandler.isUploadLoginOpen() && !TextUtils.isEmpty(token) && OSDataCache.getGameClockService() == null) {
            Intent service = new Intent(context, GameClockService.class);
            // The Intent is recorded before the start call so that stopService can find it.
            OSDataCache.setGameClockService(service); //保存启动服务记录
            // From API 26 (O) on, apps start background work through startForegroundService, and
            // the service must then call startForeground within a short time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                OneLogger.d("OneSdk", "服务测试startForegroundService","safe");
                context.startForegroundService(service);
            } else {
                OneLogger.d("OneSdk", "服务测试startService","safe");
                context.startService(service);
            }
        }
    }

    public static void stopService(Activity context) {
        if (OSDataCache.getGameClockService() != null) {
            OneLogger.d("OneSdk", "DataCache.getGameClockService() 停止定时器","safe");
            context.stopService(OSDataCache.getGameClockService());
            // Clearing the cache lets the next startService launch a fresh instance.
            OSDataCache.setGameClockService(null);
        } else {
            OneLogger.d("OneSdk", "DataCache.getGameClockService() 为空不执行","safe");
        }
    }
}
