/*
 * Reports uncaught exceptions to a server by installing itself as the process-wide default
 * handler. collectDeviceInfo fills an insertion-ordered map with package details and the fields of
 * android.os.Build. getCrashLog writes those entries ahead of the stack trace, and postService
 * sends the text through CrashCatchModel with the cached user id. init must run before any crash
 * is caught, and collectDeviceInfo must run before the crash for device details to appear. After
 * reporting, control passes to the handler that was installed before init, if there was one.
 */
package com.callaren.oneCore.handle;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.callaren.oneCore.api.model.CrashCatchModel;
import com.callaren.oneCore.api.request.CrashCatchRequest;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashCatchHandler";
    //CrashHandler实例
    private static CrashCatchHandler INSTANCE = new CrashCatchHandler();
    //存储设备信息和异常信息
    private Map<String, String> mInfoMap = new LinkedHashMap<>();
    //用于格式化日期
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Set by init and passed as the request context in postService; null until init has run.
     */
    private Activity mActivity;
    //系统原有的默认处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashCatchHandler() {
    }

    /**
     * Writes one "key = value" line per mInfoMap entry in insertion order, then the throwable's
     * trace and, when a direct cause exists, that cause's own trace as well; the result is also
     * logged.
     */
    private String getCrashLog(Throwable ex) {
        StringBuilder stringBuilder = new StringBuilder();
        //保存设备信息 加入堆栈信息
        for (Map.Entry<String, String> entry : mInfoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(key + " = " + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        // Closing flushes the PrintWriter into the StringWriter, so toString below sees the full
        // trace.
        printWriter.close();
        String result = writer.toString();
        stringBuilder.append(result);
        String logString = stringBuilder.toString();
        OneLogger.e("CoreAggregation", "错误日志:" + logString, "safe");

        return logString;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashCatchHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A null log sends nothing. A null cached user id is sent as an empty string, and both
     * callbacks are empty, so the request's outcome has no effect here.
     */
    private void postService(String errorLog) {
        if (errorLog != null) {
            CrashCatchRequest crashCatchRequest = new CrashCatchRequest(mActivity);
            crashCatchRequest.setMessage(errorLog);
            if (CoreADataCache.getUserId() == null) {
                crashCatchRequest.setUserId("");
            }else{
                crashCatchRequest.setUserId(CoreADataCache.getUserId());
            }
            OneLogger.e("CoreAggregation", "触发闪退:" + crashCatchRequest.toString(), "safe");

            CrashCatchModel crashCatchModel = new CrashCatchModel(crashCatchRequest);
            crashCatchModel.setCallback(new OneCallbackInter<ResponseData>() {
                @Override
                public void onFail(MrError error) {
                }

                @Override
                public void onSuccess(ResponseData response) {

                }
            });
            crashCatchModel.executeTask();
        }
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String packageName = pi.applicationInfo.packageName;
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                mInfoMap.put("包名", packageName);
                mInfoMap.put("版本名", versionName);
                mInfoMap.put("版本号", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "收集设备信息出错", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are read statically with get(null); a field whose value is null
                // throws in toString, so it is logged and left out of the map.
                mInfoMap.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "收集奔溃日志出错", e);
            }
        }
    }

    /**
     * The previous handler is kept only when it is not this instance, so calling init twice does
     * not make uncaughtException hand off to itself and loop.
     */
    public void init(Activity activity) {
        OneLogger.d("CoreAggregation", "新闪退初始化init函数执行:", "safe");

        this.mActivity = activity;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != this) {
            mDefaultHandler = previous;
        }
        //设置CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * With no previous handler, the method returns right after posting and nothing here ends the
     * process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String errorLog = getCrashLog(ex);
        postService(errorLog);
        if (mDefaultHandler != null) {
            // The report goes out on AsyncTask's serial executor: it gets up to 5 s before the
            // previous handler ends the process.
            CountDownLatch sent = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so countDown runs only after
            // tasks queued earlier have finished; an interrupt just ends the wait early.
            AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
            try {
                sent.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
