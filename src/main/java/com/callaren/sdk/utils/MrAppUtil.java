/*
 * Process helpers built on ActivityManager.getRunningAppProcesses and android.os.Process.
 * exitGameProcess stops the game clock, finishes the Activity if one was passed, kills the
 * processes whose name equals the package name, and then calls System.exit. getCurrentProcessName
 * finds the entry whose pid is this process, and getPPid reaches the parent pid through
 * reflection. runningAppProcessInfoIterator feeds the first two and returns null for an empty
 * list.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.handle.GameClockHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MrAppUtil {

    /**
     * 退出当前进程
     *
     * @param context
     */
    public static void exitGameProcess(Context context) {
        try {

            //停止时钟
            GameClockHandler.stopService(OSDataCache.getGameClockActivity());
            List<Integer> pids = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoIterator(context);
            if (iterator != null) {
                String packageName = context.getPackageName();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                    // Only the exact package name matches, so secondary processes named like
                    // package:suffix are not collected.
                    if (processInfo.processName.equals(packageName)) {
                        pids.add(processInfo.pid);
                    }
                }
            }

            //activity finish
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            //kill process
            for (Integer x : pids) {
                if (x != 0) {
                    Process.killProcess(x);
                }
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoIterator(context);
        if (iterator != null) {
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 获取指定进程的父进程pid
     *
     * @param pid
     * @return
     */
    public static int getPPid(int pid) {
        try {

            // getParentPid is looked up by reflection at runtime. If it is absent or the call
            // fails, the Throwable is printed and -1 is returned.
            Method getParentProcessId = Process.class.getDeclaredMethod("getParentPid", int.class);
            return (Integer) getParentProcessId.invoke(null, pid);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return -1;
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoIterator(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        // Null and empty lists both become null, so callers test for null before iterating.
        if (processInfos != null && !processInfos.isEmpty()) {
            return processInfos.iterator();
        }
        return null;
    }

}
