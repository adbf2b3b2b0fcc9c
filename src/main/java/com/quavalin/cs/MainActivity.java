/*
 * Boots and hosts an Egret native game. onCreate stores a per-install tracking id, builds the
 * Preloader, the network and SDK managers, and shows a loading screen with a repair button. The
 * resource update begins only when the SDK reports EVENT_INIT_SUCCESS through sdkEventrListener.
 * The Preloader reports its status through InnerHandler on the main looper, and UPDATE_COMPLETE
 * calls runGame. runGame creates and initializes the EgretNativeAndroid container, registers the
 * JS-callable interfaces, and replaces the repair button with the engine view. Every native-to-JS
 * reply goes through the nativeAndroid field, so those paths depend on runGame having set it, and
 * the lifecycle callbacks from onStart to onDestroy are forwarded to SDKManager.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.video.EgretVideoHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * 远程配置地址
     */
    public static String initUrl = "";
    /**
     * Request code that the openGallery interface passes to startActivityForResult;
     * onActivityResult matches it to send the picked image back to JS.
     */
    final private static int OPEN_GALLERY_RECODE = 600001; // 打开相册的调用码

    public TextView loadText;
    /**
     * loadText2 shows the localized TIP6 line and loadText3 the animated dots; showLoadingView
     * binds both by resource name.
     */
    public TextView loadText2;
    public TextView loadText3;
    public LinearLayout textlayout;
    /**
     * Created by changeProcessText; hideLoadingView and onDestroy cancel the instance held here so
     * its thread stops posting dot updates.
     */
    Timer _timer;
    /**
     * Cycles through 0, 1, 2, 3. setProcessText reads the value before advancing it, so that value
     * is the number of dots shown.
     */
    int dotCount = 0;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Null until runGame gets a container from createNative, and replaced by initNativeAndroid2.
     * Lambdas read this field when they run, so their replies go to the current container.
     */
    private EgretNativeAndroid nativeAndroid;
    private NetworkManager netMgr;
    private SDKManager sdkMgr = null;
    private Preloader preloader;
    /**
     * Entry taken from AppVars in runGame and kept so initNativeAndroid2 can initialize the
     * replacement container with the same entry.
     */
    private String entry;
    /**
     * Built in runGame around the engine's root layout; null before that, which is why onResume
     * and onPause check it.
     */
    private EgretVideoHelper videlHelper;
    private Boolean isEgretReady = false;
    /**
     * Set by the UPDATE_COMPLETE case just before runGame is called.
     */
    private boolean isUpdateComplete = false;
    private boolean isSDKInit = false;
    /**
     * gameLayout holds the engine view and the repair button and is the view adapdion resizes.
     * rootLayout is the window content view, where the letterbox images are added outside the game
     * area.
     */
    private FrameLayout gameLayout = null;
    private FrameLayout rootLayout = null;
    /**
     * Saved by initNativeAndroid2 and handed back by setNativeLoginMsg, so the value survives the
     * container swap.
     */
    private String loginMessage;
    /**
     * Random value from 1 to 6 chosen in showLoadingView; the getLoadingBgIdx interface reports it
     * to JS.
     */
    private int loadingBgIdx = 1;
    public static String assetsRoot = "";
    /**
     * Removed from gameLayout and set to null once runGame succeeds.
     */
    private ImageView repairButton = null;
    /**
     * Set at the end of a successful runGame. adapdion, finish and onTrimMemory use the engine
     * only when it is true.
     */
    private boolean isRunGame = false;
    /**
     * Letterbox images created lazily by adapdion, each at most once, then only resized by setBg.
     */
    private ImageView  bgLeft = null;
    private ImageView  bgRight = null;
    private ImageView  bgTop = null;
    private ImageView  bgBottom = null;
    /**
     * Index into every BuildConfig localized string array used here; this class never reassigns
     * it, so it stays 0 unless other code changes it.
     */
    public static int multiLangIdx = 0;
    /**
     * 0 when AppVars has no login video, 1 when it has one, and 2 after initNativeAndroid2 swaps
     * the container. getInitJSData sends it as nativeAndroidType.
     */
    private int nativeType = 0;
    /**
     * Holds the result of the early initialize on Android 14 and later, so runGame does not
     * initialize the container a second time.
     */
    public boolean isNativeInit = false;
    Gson gson = null;

    /**
     * Timer tick handler that runs on the UI thread. It builds dotCount dots, then advances the
     * counter, so successive ticks show "", ".", "..", "...", "" and so on.
     */
    private void setProcessText(){
        String str = "";
        for(int i = 0; i < dotCount; i++){
            str += ".";
        }
        dotCount++;
        // Wrapping after 3 keeps the text to at most three dots. For example, the tick that shows
        // three dots moves dotCount to 4, which resets it to 0.
        if(dotCount > 3){
            dotCount = 0;
        }
        loadText3.setText(str);
    }

    /**
     * Reached when the Preloader posts UPDATE_CHANGE_PROCESS_TEXT. It hides the percentage text,
     * shows the localized TIP6 line and starts the dot animation.
     */
    private void changeProcessText(){
        progressText.setVisibility(View.INVISIBLE);
        textlayout.setVisibility(View.VISIBLE);
        String content = BuildConfig.LOAD_ERRO_TIP6[multiLangIdx];
        loadText2.setText(content);

        // Each call stores a new Timer in _timer. Its background thread only posts to
        // runOnUiThread, because TextViews must be changed on the UI thread.
        _timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProcessText();
                    }
                });
            }
        };
        // The first tick runs at once and then every 500 ms, so one full cycle of four dot states
        // takes two seconds.
        _timer.schedule(timerTask, 0, 500);

    }


    /**
     * Delivers Preloader status codes on the main looper, so every case may touch views whatever
     * thread posted them. The activity is held weakly so a queued message does not keep a
     * destroyed activity alive, and messages are dropped once it is collected.
     */
    private static class InnerHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        public InnerHandler(Looper looper, MainActivity activity) {
            super(looper);
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = this.mActivity.get();
            if (activity == null) { // 弱引用存在则不为null
                return;
            }
            // The codes are Preloader's. Four failures show a localized toast, and
            // LOAD_REMOTE_VERSION_FILE_FAILED does the same with msg.obj appended. LOAD_FAILED
            // forwards an error to JS, UPDATE_FAILED asks for a restart, and PRELOAD_LIST_READY
            // hands on the preload list.
            switch (msg.what) {
                case Preloader.LOAD_INIT_CONFIG_FAILED:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP1[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case Preloader.LOCAL_VERSION_FILE_NOT_FOUND:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP2[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case Preloader.READ_LOCAL_VERSION_FILE_FAILED:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP3[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case Preloader.SHOW_PROGRESS_BAR:
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.progressText.setVisibility(View.VISIBLE);
                    break;
                case Preloader.LOAD_REMOTE_VERSION_FILE_FAILED:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP4[multiLangIdx] + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case Preloader.LOAD_FAILED:
                    // msg.obj is cast to String and reaches JS onError only after the engine
                    // reports running; earlier failures are dropped.
                    String patch = (String) msg.obj;
                    if (activity.isEgretReady) {
                        activity.nativeAndroid.callExternalInterface("onError", patch);
                    }
                    break;
                case Preloader.UPDATE_LOCAL_VERSION_FILE_FAILED:
                    Toast.makeText(activity, BuildConfig.LOAD_ERRO_TIP5[multiLangIdx], Toast.LENGTH_LONG).show();
                    break;
                case Preloader.UPDATE_COMPLETE:
                    // This case is the only caller of runGame, so the game starts only after the
                    // Preloader finishes updating.
                    activity.isUpdateComplete = true;
                    activity.runGame();
                   break;

                case Preloader.UPDATE_FAILED:
                    // The message text fills the dialog, and its only button restarts the process.
                    // The button label uses index 0 of CONFIRM, not multiLangIdx.
                    final String signurl = (String) msg.obj;
                    new AlertDialog.Builder(activity)
                            .setMessage(signurl)
                            .setPositiveButton(BuildConfig.CONFIRM[0], new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.restartApp();
                                }
                            }).show();
                    break;
                case Preloader.UPDATE_CHANGE_PROCESS_TEXT:
                    activity.changeProcessText();
                    break;

                case Preloader.PRELOAD_LIST_READY:
                    // Reports the current network state, which also pauses or resumes the
                    // Preloader according to availability.
                    activity.onPreloadListReady();
                    break;
            }
        }
    }

    /**
     * Reads the current availability and Wi-Fi state from NetworkManager and routes them through
     * onNetworkStatusChanged, the same path a real network change takes.
     */
    private void onPreloadListReady() {
        boolean available = netMgr.isAvailable();
        boolean isWifi = netMgr.isWifi();
        onNetworkStatusChanged(available, isWifi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /**
         *  @explain: 统计相关
         *  统计sdk 上报start
         **/
        gson = new Gson();
        // The id is created once, on the first launch where the "uuid" key is empty, and stored in
        // the "trackuuid" preferences. Later launches reuse it, and Reporter gets it before the
        // LAUNCH event.
        SharedPreferences sharedPreferences = getSharedPreferences("trackuuid", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", uuid);
            // apply writes in the background, but the new value is visible to later reads in this
            // process at once.
            editor.apply();
        }

        Reporter.uuid = uuid;
        Reporter.track("LAUNCH");
        /**
         *  统计sdk 上报end
         **/
        initUrl = "https://config.example/api/getjsconf";
        assetsRoot = "game/";
        netMgr = new NetworkManager(this);
        // Handler bound to the main looper and passed to the Preloader, which reports back through
        // it.
        InnerHandler handler = new InnerHandler(getMainLooper(), this);
        // Must be created before showLoadingView and addRepairButton, because both resolve asset
        // paths through preloader.getAssetPath.
        preloader = new Preloader(this, handler);

        // The listener field is set up at construction, before onCreate runs. Its
        // EVENT_INIT_SUCCESS branch calls preloader.update, so resource updating waits for the
        // SDK.
        sdkMgr = new SDKManager(this, savedInstanceState, sdkEventrListener);
        sdkMgr.onCreate(savedInstanceState);
        this.vnSpecialAdjustEvent("LAUNCH");
        // The layout and view ids are looked up by name with getIdentifier. A renamed resource
        // gives id 0 at run time instead of a compile error.
        setContentView(getResources().getIdentifier("activity_update", "layout", getPackageName()));
        gameLayout = findViewById(getResources().getIdentifier("gameContent", "id", getPackageName()));
        rootLayout = findViewById(android.R.id.content);
        //应用全屏沉浸式界面
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                //全屏下，系统UI会隐藏，即系统UI可见性会改变，此时需要重新设置全屏
                if((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                    setImmersiveMode();
                }
            }
        });
        showLoadingView();
        addRepairButton();

        // With false, the layout changes only when the window's width-to-height ratio is outside
        // the supported band.
        adapdion(false);

    }

    // 创建Egret运行容器
    private EgretNativeAndroid createNative(boolean isShowVideo){
        // Returns null when the device lacks OpenGL ES 2.0, and both callers must handle that. On
        // success the config is set before initialize is called.
        EgretNativeAndroid nativeAndroid = new EgretNativeAndroid(this);

        // 检测设备是否支持OpenGL ES 2.0。
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return null;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.useCutout = false;
        // Matches the flags that setImmersiveMode sets. useCutout false is also what getInitJSData
        // and hasNotchInScreen report to JS.
        nativeAndroid.config.immersiveMode = true;
        return nativeAndroid;
    }

    /**
     * Hides the status and navigation bars and lays content out under them. With IMMERSIVE_STICKY,
     * a swipe shows the bars only for a moment.
     */
    private void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //用户主动呼出导航栏和状态栏时
        );
    }
    /**
     * Type EVENT_LOGIN is the login result, and the other types map to engine calls. Every branch
     * except EVENT_INIT_SUCCESS and EVENT_RESUME_ACTIVITY uses nativeAndroid, which is assigned in
     * runGame.
     */
    private BasePlatformSDK.OnSdkEventrListener sdkEventrListener = new BasePlatformSDK.OnSdkEventrListener() {
        // Called by the SDK layer. Events that reach nativeAndroid before runGame has set it would
        // fail, so those events are expected after the game starts.
        @Override
        public void onSdkEvent(int type, JSONObject msg) {
            if (type != SDKConst.EVENT_LOGIN) {
                switch (type) {
                    case SDKConst.EVENT_SUBUSERINFO:
                        nativeAndroid.callExternalInterface("noticeSubUserInfo", msg.toString());
                        break;
                    case SDKConst.EVENT_LOGOUT:
                    case SDKConst.EVENT_SWITCH:
                        // Logout and account switch clear any playing video and notify JS, then
                        // fall through so JS also receives onSdkShare.
                        getVidelHelper().removeVideo();
                        nativeAndroid.callExternalInterface("onSdkLogout", "");
                        // 继续执行 onSdkShare 通知
                    case SDKConst.EVENT_SHARE: // 分享
                        nativeAndroid.callExternalInterface("onSdkShare", "");
                        break;
                    case SDKConst.EVENT_INIT_SUCCESS: {
                        // SDK 初始化完成
                        isSDKInit = true;
                        Reporter.track("SDKINIT");
                        preloader.update();
                        break;
                    }
                    case SDKConst.EVENT_RESUME_ACTIVITY: {
                        // Calls the activity's own onResume directly, which repeats the SDK
                        // resume, resumes the engine and video, and reapplies immersive mode.
                        onResume();
                        break;
                    }
                    case SDKConst.EVENT_BING_ACCOUNT: {
                        nativeAndroid.callExternalInterface("onBindAccount", msg.toString());
                        break;
                    }
                    case SDKConst.EVENT_GET_PRICELIST: {
                        nativeAndroid.callExternalInterface("getPriceList", msg.toString());
                        break;
                    }

                }
            } else {
                // Login results go to JS through onSdkLoginBack, after the end of the login is
                // recorded with Reporter.
                Reporter.track("SDK_LOGIN_END");
                nativeAndroid.callExternalInterface("onSdkLoginBack", msg.toString());
            }

        }
    };

    /**
     * Places the repair image in the top-left of gameLayout with a 10 px left margin and a 20 px
     * top margin. If the asset cannot be read, the sizes stay 0, so the button is laid out 0 by 0
     * without an image.
     */
    private void addRepairButton() {
        repairButton = new ImageView(this);
        // The window size is read only for the log line below.
        int winW = getWindowManager().getDefaultDisplay().getWidth();
        int winH = getWindowManager().getDefaultDisplay().getHeight();
        float optscale = 1;

        Matrix matrix = new Matrix();
        // optscale is 1, so the matrix keeps the scale unchanged and createBitmap returns a bitmap
        // of the source's size.
        matrix.postScale(optscale, optscale);
        String relpath = "ui2/login/btn_denglu_xiufu_ysz.png";
        float dstBmW = 0;
        float dstBmH = 0;
        try {
            relpath = preloader.getAssetPath(relpath);
            InputStream in = getAssets().open(relpath);
            Bitmap resizeBmp = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap dstbmp = Bitmap.createBitmap(resizeBmp, 0, 0,
                    resizeBmp.getWidth(), resizeBmp.getHeight(), matrix,
                    true);
            repairButton.setImageBitmap(dstbmp);
            dstBmW = (float) dstbmp.getWidth();
            dstBmH = (float) dstbmp.getHeight();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)dstBmW, (int)dstBmH);
        params.leftMargin = 10;
        params.topMargin = 20;
        repairButton.setLayoutParams(params);
        gameLayout.addView(repairButton);
        repairButton.bringToFront();
        repairButton.invalidate();
        // A tap opens the repair confirmation; runGame removes the button once the game is shown.
        repairButton.setOnClickListener((v) -> onClickRepair());
        Log.e(TAG, "addRepairButton: " + "winW" + winW + "winH:" + winH + "dstbm:" + dstBmW+","+dstBmH  + "repairButton:"+repairButton.getLayoutParams().width + ","+repairButton.getLayoutParams().height);

    }

    /**
     * Confirming runs cleanUp; cancelling only closes the dialog.
     */
    private void onClickRepair() {
        new AlertDialog.Builder(this)
                .setTitle(BuildConfig.REPAIR_TIPS[multiLangIdx])
                .setPositiveButton(BuildConfig.CONFIRM[multiLangIdx], (dialog, which) -> cleanUp())
                .setNegativeButton(BuildConfig.CANCEL[multiLangIdx], (dialog, which) -> {
                })
                .show();
    }

    /**
     * Lets the Preloader clean up first, then restarts the process. The JS "cleanup" interface
     * uses the same path.
     */
    private void cleanUp() {
        preloader.cleanup();
        restartApp();
    }

    /**
     * Starts the launcher intent as a new, cleared task, then kills this process so the app starts
     * again from scratch. If the package has no launch intent, nothing happens.
     */
    private void restartApp() {
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            // startActivity has to come before killProcess, because nothing after the kill runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Shows download progress. Sizes are shown in KB unless the total is over 1024 KB, then in MB.
     * Example: read 524288, total 2097152 gives 25 percent and 2048 KB, which switches to MB and
     * shows "[0.50MB/2.00MB]" and "   25%".
     */
    public void onUpdateProgress(long read, long total) {
        // The multiplication is done in long, so large byte counts do not overflow before the
        // cast. total must be nonzero for the division.
        int percent = (int) (read * 100 / total);
        // Keeps the bar from moving backwards: a lower percent from a later report is ignored
        // without updating the text.
        if (percent < this.progressBar.getProgress()) {
            return;
        }

        this.progressBar.setProgress(percent);
        float currentMB = (float) read / 1024;
        float totalMB = (float) total / 1024;
        String currentSize = "KB";
        String totalSize = "KB";
        if (totalMB > 1024) {
            currentMB = (float) read / 1024 / 1024;
            totalMB = (float) total / 1024 / 1024;
            currentSize = "MB";
            totalSize = "MB";
        }
        String progress =  BuildConfig.PROGRESS_TIPS[multiLangIdx] + "...[%1.2f%2s/%3.2f%2s] %5d%%";
        String text = String.format(progress, currentMB, currentSize, totalMB, totalSize, percent);
        this.progressText.setText(text);
    }

    /**
     * Progress for reloading the engine container, driven by initNativeAndroid2 (at 0) and the
     * loadNativeProgress interface. TIP7 is used as a format string whose only argument is the
     * percent, and this method has no check against going backwards.
     */
    public void onUpdateProgressLoadNative(long read, long total) {
        int percent = (int) (read * 100 / total);
        this.progressBar.setProgress(percent);
        String progress = BuildConfig.LOAD_ERRO_TIP7[multiLangIdx];
        String text = String.format(progress, percent);
        this.progressText.setText(text);
    }

    // 通知JS预置进度
    public void onPreloadProgress(long current, long total) {
        // The widths are minimums, so current 5 and total 120 give "5:120".
        String text = String.format("%1d:%2d", current, total);
        nativeAndroid.callExternalInterface("preloadProgress", text);
    }

    // 通知JS预置结束
    public void onPreloadComplete(String errors) {
        // A null error list reaches JS as an empty string.
        String text = null == errors ? "" : errors;
        nativeAndroid.callExternalInterface("preloadComplete", text);
    }

    /**
     * JS hears about the change only after the engine reports running, for example "true,false"
     * when the network is up but not on Wi-Fi. The Preloader is paused or resumed whatever the
     * engine state.
     */
    public void onNetworkStatusChanged(boolean available, boolean isWifi) {
        if (this.isEgretReady) {
            String message = String.format("%s,%s", available, isWifi);
            nativeAndroid.callExternalInterface("onNetworkChanged", message);
        }
        if (null != preloader) {
            if (!available) {
                preloader.pauseUpdate();
            } else {
                preloader.resumeUpdate();
            }
        }
    }


    public EgretVideoHelper getVidelHelper(){
        return videlHelper;
    }

    /**
     * Runs from UPDATE_COMPLETE. If creating or initializing the container fails, it returns early
     * and leaves the loading screen up with isRunGame false. On success it attaches the engine,
     * builds the video helper, removes the repair button and sizes the layout.
     */
    private void runGame() {
        Log.i("game:", "启动游戏");
        AppVars appVars = preloader.getAppVars();
        String loginVideo = appVars.getLoginVideo();
        // nativeType records whether AppVars supplies a login video; getInitJSData later reports
        // it to JS.
        nativeType = loginVideo == null ? 0 : 1;

        nativeAndroid = createNative(loginVideo != null);
        if (nativeAndroid == null) {
            return;
        }
        // The JS handlers are registered on this container before it is initialized, and the SDK
        // manager gets the same instance.
        setExternalInterfaces(this, nativeAndroid);
        sdkMgr.setNative(nativeAndroid);

        // Saves the Preloader's local root so that showLoadingView on a later launch can load the
        // background from the updated files.
        setPreloadEntryPath(preloader.getLocalPath(""));
        nativeAndroid.config.preloadPath = preloader.getPreloadPath();

        entry = preloader.getAppVars().getEntry();

        try{
            // If the early initialize runs, its result goes to isNativeInit so the check below
            // does not repeat it. An exception anywhere in this block is ignored, and startup goes
            // on to the normal initialize.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                File file = new File(this.getFilesDir() + File.separator + "runtime-dex.jar");
                //如果runtime-dex.jar不存在就在这里初始化一下
                if(!file.exists()){
                    isNativeInit = nativeAndroid.initialize(entry);
                }
                if(file.exists() && file.canWrite()){
                    //安卓14起不能加载可写的dex文件，设为只读
                    file.setReadOnly();
                }
            }
        }catch (Exception ex){

        }
        // Initializes only if the Android 14 path did not already succeed. On failure the user
        // sees a toast and the game does not start.
        if( !isNativeInit && !nativeAndroid.initialize(entry) ){
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // Index 0 puts the engine view beneath the existing children of gameLayout, such as the
        // repair button, until that button is removed below.
        this.gameLayout.addView( nativeAndroid.getRootFrameLayout(), 0 );
        this.videlHelper = new EgretVideoHelper(this, nativeAndroid.getRootFrameLayout());

        DeviceInfo.init(this);


        if(repairButton!=null){
            gameLayout.removeView(repairButton);
            repairButton = null;
        }
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // isRunGame is set before adapdion, so the engine's root layout is resized along with
        // gameLayout.
        isRunGame = true;
        adapdion(false);
        setImmersiveMode();
    }

    public void onPlayVideoComplete( boolean val ){
        // JS receives "1" for true and "0" for false.
        String ret = val ? "1": "0";
        nativeAndroid.callExternalInterface("onPlayVideoComplete", ret);

    }
    /**
     * Returns "" when runGame has never saved a root. The loading background lookup then tries the
     * bare relative path before falling back to assets.
     */
    private String getPreloadEntryPath() {
        SharedPreferences sp = getSharedPreferences("path",
                Context.MODE_PRIVATE);
        String path = sp.getString("saveRoot", "");
        return path;
    }

    private void setPreloadEntryPath(String path) {
        SharedPreferences.Editor editor = getSharedPreferences("path",
                Context.MODE_PRIVATE).edit();
        editor.putString( "saveRoot", path );
        editor.apply();
    }

    /**
     * Called from onCreate and again from initNativeAndroid2. It rebinds the loading views, shows
     * the wait text and picks one of six backgrounds.
     */
    private void showLoadingView(){
        progressBar = findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
        textlayout = findViewById(getResources().getIdentifier("textlayout", "id", getPackageName()));
        loadText2 =  findViewById(getResources().getIdentifier("loadText2", "id", getPackageName()));
        loadText3 =  findViewById(getResources().getIdentifier("loadText3", "id", getPackageName()));
        progressText = findViewById(getResources().getIdentifier("progressText", "id", getPackageName()));
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(BuildConfig.WAIT_TIPS[multiLangIdx]);
        ImageView loadBg = (ImageView)findViewById(getResources().getIdentifier("loadingBg", "id", getPackageName()));
        loadBg.setVisibility(View.VISIBLE);
        double rank = Math.random()*6;
        // Math.random()*6 lies in [0, 6), so the index is 1 to 6. For example, 4.7 becomes 4 + 1 =
        // 5, which selects loading_bg5.jpg.
        loadingBgIdx = (int)rank + 1;
        String relpath = "ui/loading/loading_bg" + loadingBgIdx + ".jpg";
        String loadBgDir = "";
        // loadBgDir is empty here, so the plain ui/loading file name is used.
        if(loadBgDir.length() > 0){
            relpath = "ui/loading/" + loadBgDir + "/loading_" + loadBgDir + "_bg" + loadingBgIdx + ".jpg";
        }
        try {
            File file = new File(this.getPreloadEntryPath() + relpath);
            // A copy under the saved preload root takes priority over the bundled asset. If both
            // are missing, the IOException is caught and the image view keeps its current
            // contents.
            InputStream is = file.exists() ? new FileInputStream(file) : getAssets().open(preloader.getAssetPath(relpath));
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            loadBg.setImageBitmap(bmp);
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only when DeviceInfo.isWideScreen is true, and keeps the game area's width-to-height
     * ratio between 0.46153846 and 0.5625. Example: a 1600x2560 window has ratio 0.625, so h =
     * 2560, w = 1440 and x = 80, leaving 80 px bars on each side.
     */
    private void adapdion(boolean zero) {
        //目前只支持宽屏
        if(!DeviceInfo.isWideScreen(this)){
            return;
        }
        int winW = getWindowManager().getDefaultDisplay().getWidth();
        int winH = getWindowManager().getDefaultDisplay().getHeight();
        Log.i("onConfig0-", winW + " | " + winH );
        float scale = (float)winW/(float)winH;
        // zero is true only from onConfigurationChanged. Inside the band it resets the game area
        // to the full window with x and y at 0, so any existing bars are sized to 0.
        if((zero || scale > 0.5625F || scale < 0.46153846F)) {
            int w = winW;
            int h = winH;
            int x = 0;
            int y = 0;
            //横向全屏，左右留边
            if(scale > 0.5625F){
                h = winH;
                w = (int)(h*0.5625F);
                x = (int)((winW - w)*0.5);
                if(bgLeft == null){
                    bgLeft = createBg("game_bg_lr.png");
                }
                if(bgRight == null){
                    bgRight = createBg("game_bg_lr.png");
                }
            }
            //竖向全屏，上下留边
            else if(scale < 0.46153846F)
            {
                w = winW;
                // Example: a 1080x2400 window has ratio 0.45, so w = 1080, h = 2340 and y = 30,
                // leaving 30 px bars above and below.
                h = (int)(w/0.46153846F);
                y = (int)((winH - h)*0.5);
                if(bgTop == null){
                    bgTop = createBg("game_bg_tb.png");
                }
                if(bgBottom == null){
                    bgBottom = createBg("game_bg_tb.png");
                }
            }
            // Sizes the letterbox images before the game layout is moved.
            setBg(x, y, w, h, winW, winH);
            ViewGroup.LayoutParams layoutParams = gameLayout.getLayoutParams();
            Log.i("onConfig1-", layoutParams.width + " | " + layoutParams.height + " | " + gameLayout.getX() + " | " + gameLayout.getY());
            layoutParams.width = w;
            layoutParams.height = h;
            gameLayout.setLayoutParams(layoutParams);
            gameLayout.setX(x);
            gameLayout.setY(y);
            Log.i("onConfig2-", x + " | " + y +" | " + w + " | " + h);
            // Before runGame, nativeAndroid may be null, so only gameLayout is resized.
            if(isRunGame){
                FrameLayout egretContainer = nativeAndroid.getRootFrameLayout();
                ViewGroup.LayoutParams layoutParams1 = egretContainer.getLayoutParams();
                layoutParams1.width = w;
                layoutParams1.height = h;
                egretContainer.setLayoutParams( layoutParams1 );
            }
        }
    }
    /**
     * Fills the strips beside or around the game area. A pair is sized only when both of its
     * images exist, and after orientation changes both pairs may be sized. Example: with x = 80
     * and w = 1440, the right image gets leftMargin 1520 and width 80.
     */
    private void setBg(int x, int y, int w, int h, int winW, int winH){
        if(bgLeft != null && bgRight != null) {
            FrameLayout.LayoutParams layoutParamsLeft = (FrameLayout.LayoutParams) bgLeft.getLayoutParams();
            layoutParamsLeft.width = x;
            layoutParamsLeft.height = winH;
            layoutParamsLeft.leftMargin = 0;
            layoutParamsLeft.topMargin = 0;
            bgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            bgLeft.setLayoutParams(layoutParamsLeft);

            FrameLayout.LayoutParams layoutParamsRight = (FrameLayout.LayoutParams) bgRight.getLayoutParams();
            layoutParamsRight.width = x;
            layoutParamsRight.height = winH;
            layoutParamsRight.leftMargin = x + w;
            layoutParamsRight.topMargin = 0;
            bgRight.setScaleType(ImageView.ScaleType.FIT_XY);
            bgRight.setLayoutParams(layoutParamsRight);
            // A scale of -1 mirrors the right image, so one asset serves both sides.
            bgRight.setScaleX(-1);

        }
        if(bgTop != null && bgBottom != null){
            FrameLayout.LayoutParams layoutParamsTop = (FrameLayout.LayoutParams) bgTop.getLayoutParams();
            layoutParamsTop.width = winW;
            layoutParamsTop.height = y;
            layoutParamsTop.leftMargin = 0;
            layoutParamsTop.topMargin = 0;
            bgTop.setScaleType(ImageView.ScaleType.FIT_XY);
            bgTop.setLayoutParams(layoutParamsTop);

            FrameLayout.LayoutParams layoutParamsBottom = (FrameLayout.LayoutParams) bgBottom.getLayoutParams();
            layoutParamsBottom.width = winW;
            layoutParamsBottom.height = y;
            layoutParamsBottom.leftMargin = 0;
            layoutParamsBottom.topMargin = y + h;
            bgBottom.setScaleType(ImageView.ScaleType.FIT_XY);
            bgBottom.setLayoutParams(layoutParamsBottom);
            // The bottom image is flipped vertically, so one asset serves top and bottom.
            bgBottom.setScaleY(-1); //上下翻转
            Log.i("onConfig2-", h+ "|" + y);

        }
    }

    /**
     * Adds the image to rootLayout, outside gameLayout, at the bitmap's own size; setBg replaces
     * that size later. If the asset cannot be read, the view is still added and returned without
     * an image.
     */
    private ImageView createBg(String relPath){
        ImageView bgIV = new ImageView(this);
        Matrix matrix = new Matrix();
        try {
            String relpath = preloader.getAssetPath(relPath);
            InputStream in = getAssets().open(relpath);
            Bitmap resizeBmp = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap dstbmp = Bitmap.createBitmap(resizeBmp, 0, 0,
                    resizeBmp.getWidth(), resizeBmp.getHeight(), matrix,
                    true);
            bgIV.setImageBitmap(dstbmp);
            bgIV.setLayoutParams(new FrameLayout.LayoutParams(resizeBmp.getWidth(), resizeBmp.getHeight()));

        } catch (IOException e){
            e.printStackTrace();
        }
        rootLayout.addView(bgIV);
        bgIV.invalidate();
        return bgIV;
    }
    /**
     * Called from JS through hideLoading. It logs the event, hides every loading view and stops
     * the dot timer, if one was started.
     */
    private void hideLoadingView(){
        Reporter.track("SDK_GAME_LOADING");
        ImageView loadBg = (ImageView)findViewById(getResources().getIdentifier("loadingBg", "id", getPackageName()));
        loadBg.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
        textlayout.setVisibility(View.INVISIBLE);
        if(_timer != null){
            _timer.cancel();
        }
    }

    @Override
    public void finish() {
        sdkMgr.finish();
        if(isRunGame) {
            nativeAndroid.callExternalInterface("onSdkQuit", "");
            nativeAndroid.exitGame();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes BACK and leaves the decision to the SDK, so the default back action does not
        // run from this key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkMgr.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkMgr.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case OPEN_GALLERY_RECODE:
                if(resultCode == RESULT_OK && data != null){
                    Uri imageUri = data.getData();
                    // try-with-resources closes the content stream even when decoding fails.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                        byte[] imageBytes = byteArrayOutputStream.toByteArray();
                        // Base64.DEFAULT inserts line breaks in long output, so fileStr contains
                        // newlines.
                        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        Map<String,Object> callParams = new HashMap<String,Object>();
                        callParams.put("fileStr", encodedImage);
                        callParams.put("fileSize", imageBytes.length);
                        nativeAndroid.callExternalInterface("onOpenGallery", gson.toJson(callParams));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure sends JS the same empty reply as a cancel.
                        nativeAndroid.callExternalInterface("onOpenGallery", "");
                    }

                }else{
                    String ret = "";
                    nativeAndroid.callExternalInterface("onOpenGallery", ret);
                }
                break;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkMgr.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkMgr.onConfigurationChanged(newConfig);
        // true makes adapdion reset the layout even when the new ratio is inside the band.
        adapdion(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkMgr.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkMgr.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        sdkMgr.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    public Boolean getIsRunGame() {
        return isRunGame;
    }

    @Override
    protected void onStart() {
        sdkMgr.onStart();
        super.onStart();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        sdkMgr.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }

        if( null != videlHelper ) {
            videlHelper.resumeVideo(0);
        }
        setImmersiveMode();
        super.onResume();
    }

    @Override
    protected void onPause() {
        sdkMgr.onPause();
        if (null != nativeAndroid) {
            nativeAndroid.pause();
        }
        if( null != videlHelper ) {
            videlHelper.pauseVideo(0);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdkMgr.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        sdkMgr.onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread from posting dot updates for a destroyed activity.
        if(_timer != null){
            _timer.cancel();
        }
        sdkMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdkMgr.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if( null != sdkMgr ) {
            sdkMgr.attachBaseContext(newBase);
        }
        super.attachBaseContext(newBase);
    }
    @Override
    public void onBackPressed(){
        // The default back handling runs before the SDK's.
        super.onBackPressed();
        sdkMgr.onBackPressed();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(isRunGame){
            // The level is sent with a text prefix; for example, level 15 is sent as "android15".
            nativeAndroid.callExternalInterface("onMemoryWarnning", "android" + level);
        }
    }

    /**
     * Null-safe forwarder; onCreate calls it with "LAUNCH" after creating sdkMgr.
     */
    public void vnSpecialAdjustEvent(String type) {
        if(sdkMgr != null){
            sdkMgr.vnSpecialAdjustEvent(type);
        }
    }

    /**
     * Registers the JS-to-native handlers on the given container. initNativeAndroid2 calls it
     * again for the replacement container. Handlers reply through the nativeAndroid field, which
     * by then refers to the current container.
     */
    private void setExternalInterfaces(final MainActivity activity, final EgretNativeAndroid egretNative) {
        egretNative.setExternalInterface("cleanup", (msg) -> cleanUp());
        // A malformed URI, or no app to open it, ends in the catch and only prints the trace.
        egretNative.setExternalInterface("openURL", (msg) -> {
            try {
                Uri uri = Uri.parse(msg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        egretNative.setExternalInterface("joinQQGroup", (msg) -> {
            Intent intent = new Intent();
            // msg is appended to a fixed deep-link URI as given, and a failure to start it is
            // caught.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + msg));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        egretNative.setExternalInterface("getFileMD5", (msg) -> {
            String path = preloader.getLocalPath(msg);
            File file = new File(path);
            // JS receives the literal text "null" when the file is missing under the Preloader's
            // local root.
            String md5 = file.exists() ? utils.getFileMD5(file) : "null";
            nativeAndroid.callExternalInterface("onFileMD5", md5);
        });

        // The reply is the Preloader's init data, then "|||", then a JSON object of display and
        // device fields. The second slot of safeArea holds the notch height, or 0 without a notch.
        egretNative.setExternalInterface("getInitJSData", (msg) -> {
            Display wd = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            wd.getMetrics(dm);

            HashMap<String,Object> result = DeviceInfo.hasNotchInScreen(activity);
            // Boolean.TRUE.equals treats a missing or non-Boolean value as no notch.
            boolean hasNotchInScreen = Boolean.TRUE.equals(result.get("hasNotchInScreen"));
            int cutout_h = 0;
            if(hasNotchInScreen){
                Object obj = result.get("notchHeight");
                if(obj != null){
                    cutout_h = (Integer)obj;
                }
            }
            Map<String,Object> callParams = new HashMap<String,Object>();
            callParams.put("useCutout", nativeAndroid.config.useCutout ? 1 : 0);
            callParams.put("screenSize", new int[]{dm.widthPixels, dm.heightPixels});
            callParams.put("safeArea", new int[]{0, cutout_h, 0, 0});
            callParams.put("langCode", DeviceInfo.getLanguage(activity));
            callParams.put("regionNo", 0);
            callParams.put("multiLang", 0);
            callParams.put("loadBgDir", "");
            callParams.put("machine", DeviceInfo.getModel());
            callParams.put("hideSdkLoading", 0);
            callParams.put("nativeAndroidType", nativeType);
            String initData = preloader.getInitJSData() + "|||" + gson.toJson(callParams);
            nativeAndroid.callExternalInterface("onInitJSData", initData);
        });
        // Replaces the running engine with a new container for the same entry. It removes the
        // video, shows the loading screen at 0 percent, exits and detaches the old engine, then
        // builds, registers, initializes and attaches the new one. The SDK and the video helper
        // are then pointed at it.
        egretNative.setExternalInterface("initNativeAndroid2", (msg) -> {
            Log.i("ena--", "initNativeAndroid2--0");
            loginMessage = msg;
            videlHelper.removeVideo();
            showLoadingView();
            onUpdateProgressLoadNative(0, 100);
            nativeAndroid.exitGame();
            gameLayout.removeView( nativeAndroid.getRootFrameLayout() );
            nativeType = 2;
            nativeAndroid = createNative(false);
            setExternalInterfaces(this, nativeAndroid);
            nativeAndroid.config.preloadPath = preloader.getPreloadPath();
            // If initialize fails, the old container has already been removed and the loading
            // screen stays.
            if( !nativeAndroid.initialize(entry) ){
                Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
            this.gameLayout.addView( nativeAndroid.getRootFrameLayout(), 0 );
            sdkMgr.setNative(nativeAndroid);
            videlHelper.setLayout(nativeAndroid.getRootFrameLayout());
            Log.i("ena--", "initNativeAndroid2--1");
        });
        egretNative.setExternalInterface("loadNativeProgress", (msg) -> {
            Log.i("ena--", "loadNativeProgress" + msg);
            // msg must be an integer percent; other text throws NumberFormatException.
            onUpdateProgressLoadNative(Integer.parseInt(msg), 100);
        });
        egretNative.setExternalInterface("setNativeLoginMsg", (msg) -> {
            nativeAndroid.callExternalInterface("onSetNativeLoginMsg", loginMessage);
        });
        egretNative.setExternalInterface("getVMInfo",(msg) -> {
            // Detection runs on the first request, when getVM is still empty. Later calls reuse
            // the singleton's results.
            if(EmulatorDetect.getInstance().getVM().length() <= 0){
                EmulatorDetect.getInstance().detectVM(this);
            }
            Map<String,Object> callParams = new HashMap<String,Object>();
            callParams.put("isVM", EmulatorDetect.getInstance().getVM());
            callParams.put("vmName", EmulatorDetect.getInstance().getVMName());
            callParams.put("vmTag", EmulatorDetect.getInstance().getVMTag());
            nativeAndroid.callExternalInterface("onGetVMInfo", gson.toJson(callParams));
        });

        egretNative.setExternalInterface("adjustEvent", (msg) -> sdkMgr.adjustEvent(msg));
        egretNative.setExternalInterface("showUserCenter", (msg) -> sdkMgr.showUserCenter());
        egretNative.setExternalInterface("showCustomerService", (msg) -> sdkMgr.showCustomerService());
        egretNative.setExternalInterface("exitGame", (msg) -> {
            // Only "restart" restarts the process; any other value, including null, finishes the
            // activity.
            if(msg != null && msg.equals("restart")){
                restartApp();
            }else{
                activity.finish();
            }
        });
        egretNative.setExternalInterface("copyText", (msg) -> DeviceInfo.copyText(activity, msg));

        egretNative.setExternalInterface("getRemoteResVersion", (msg) -> {
            // Network work is kept off the UI thread. If the fetched JSON parses to null, version
            // 0 is sent, and the reply is sent from this background thread.
            new Thread(() -> {
                String server =  initUrl;
                String json = utils.requestURL(server);
                AppVars appVars = gson.fromJson(json, AppVars.class);
                int ver = appVars != null ? appVars.getVersion() : 0;
                nativeAndroid.callExternalInterface("onGetRemoteResVersion", "" + ver);
            }).start();
        });

        egretNative.setExternalInterface("getVersionName", (msg) -> {
            try {
                Context context = getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                String packageName = getPackageName();
                String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
                // If the package lookup fails, JS gets no reply.
                nativeAndroid.callExternalInterface("onGetVersionName", versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });

        // msg must parse as an int, or NumberFormatException is thrown.
        egretNative.setExternalInterface("setBaseVersion", (msg) -> preloader.setCacheBaseVersion(Integer.parseInt(msg)));
        egretNative.setExternalInterface("getLoadingBgIdx", (msg) -> nativeAndroid.callExternalInterface("onLoadingBgIdx", "" + loadingBgIdx));

        egretNative.setExternalInterface("hideLoading", (msg) -> this.hideLoadingView());


        // Makes the same call as onPreloadListReady, so the Preloader may also be paused or
        // resumed.
        egretNative.setExternalInterface("getNetwork", (msg) -> this.onNetworkStatusChanged(netMgr.isAvailable(), netMgr.isWifi()));

        egretNative.setExternalInterface("preload", (msg) -> {
            // A message that starts with "[" is passed to preloader.load as a list. Otherwise "on"
            // calls start(true), and any other text calls start(false).
            if(msg.indexOf("[") == 0) {
                preloader.load(msg);
            } else {
                boolean isForce = msg.equals("on");
                preloader.start(isForce);
            }
        });
        egretNative.setExternalInterface("getImei", (msg) -> {
            String imeiStr = DeviceInfo.getmsaId(activity);
            nativeAndroid.callExternalInterface("onGetImei", imeiStr);
        });

        egretNative.setExternalInterface("getLanguage", (msg) -> {
            String lang = DeviceInfo.getLanguage(activity);
            nativeAndroid.callExternalInterface("onGetLanguage", lang);
        });
        // Stores the new language, then restarts the process.
        egretNative.setExternalInterface("switchLanguage", (msg) -> {
            DeviceInfo.setLanguage(msg, activity);
            restartApp();
        });

        egretNative.setExternalInterface("getRealNameInfo", (msg) -> {
            Log.e("\u5B9E\u540D\u8BA4\u8BC1\uFF1A", "native\u8C03\u7528getRealNameInfo0");

            // Passes the message to the SDK unchanged.
            sdkMgr.getRealNameInfo(msg);
        });

        egretNative.setExternalInterface("authorizeAgain", (msg) -> sdkMgr.authorizeAgain(msg));

        egretNative.setExternalInterface("hasNotchInScreen", (msg) -> {
            HashMap<String,Object> result = DeviceInfo.hasNotchInScreen(activity);
            Display wd = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics gives the full display size including system bars, while
            // getInitJSData uses getMetrics.
            wd.getRealMetrics(dm);
            result.put("isUseCutOut", nativeAndroid.config.useCutout ? 1 : 0);
            result.put("screenWidth", dm.widthPixels);
            result.put("screenHeight", dm.heightPixels);
            nativeAndroid.callExternalInterface("onHasNotchInScreen", gson.toJson(result));
        });

        // Only "running" changes state, by setting isEgretReady. A message without a "state" key
        // throws JSONException from getString and is logged as unreadable.
        egretNative.setExternalInterface("@onState", (msg) -> {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String state = jsonObject.getString("state");
                switch (state) {
                    case "starting":
                        Log.e(TAG, "Engine starting");
                        break;
                    case "running":
                        isEgretReady = true;
                        Log.e(TAG, "Engine is rendering");
                        break;
                }
            } catch (JSONException e) {
                Log.e(TAG, " onState message failed to analyze");
            }
            Log.e(TAG, "Native get onState message: " + msg);
        });

        egretNative.setExternalInterface("@onError", (msg) -> {
            Log.e(TAG, "Get @onError: " + msg);
            // Forwards engine errors to the game's JS onError handler.
            nativeAndroid.callExternalInterface("onError", msg);
        });

        /**
         * sdk方法
         *
         */
        // 分享
        egretNative.setExternalInterface("sdkShare", (msg) -> sdkMgr.sdkShare());
        // 点赞
        egretNative.setExternalInterface("sdkDianZan", (msg) -> sdkMgr.sdkDianZan());
        // Forwards script errors from the engine to JS as onJSError.
        egretNative.setExternalInterface("@onJSError", (msg) -> nativeAndroid.callExternalInterface("onJSError", msg));
        // SDK登陆
        egretNative.setExternalInterface("sdkLogin", (msg) -> {
            // Records two Reporter events, starts the SDK login and sets the engine's
            // immersiveMode option again.
            Reporter.track("UPDATE_SDK_LOGINUI");
            Reporter.track("SDK_LOGIN_CALL");
            sdkMgr.sdkLogin();
            nativeAndroid.setOption("immersiveMode", "1");

        });
        // 切换账号 登出
        egretNative.setExternalInterface("sdkLogout", (msg) -> sdkMgr.sdkLogout());

        // SDK 支付
        egretNative.setExternalInterface("sdkPay", (msg) -> sdkMgr.sdkPay(msg));

        // 提交礼包码
        egretNative.setExternalInterface("submitGiftCode", (msg) -> sdkMgr.submitGiftCode(msg));
        // 上传玩家个人信息
        egretNative.setExternalInterface("sunUserInfo", (msg) -> sdkMgr.subUserInfo(msg));

        // Both integer keys are required; a malformed message is ignored and nothing reaches the
        // SDK.
        egretNative.setExternalInterface("submitUserOnlineTime", (msg) -> {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int userOnlineTime = jsonObject.getInt("userOnlineTime");
                int totalOnlineTime = jsonObject.getInt("totalOnlineTime");
                sdkMgr.submitUserOnlineTime(userOnlineTime, totalOnlineTime);
            } catch (JSONException e) {

            }
        });

        // 退出sdk
        egretNative.setExternalInterface("sdkQuit", (msg) -> sdkMgr.onBackPressed());

        //wx share图片
        egretNative.setExternalInterface("wxSharedImage", (msg) -> {
            try{
                JSONObject jsonObject = new JSONObject(msg);
                int type = jsonObject.getInt("type");
                String imgData = jsonObject.getString("imgData");
                // Removes the PNG or JPEG data-URI prefix before decoding; type is passed through
                // to the SDK unchanged.
                imgData = imgData.replace("data:image/png;base64","");
                imgData = imgData.replace("data:image/jpeg;base64","");

                byte[] shareImg = Base64.decode(imgData, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(shareImg, 0, shareImg.length);
                if (bitmap != null) {
                    sdkMgr.wxSharedImage(bitmap, type);
                } else {
                    // Data that does not decode to an image produces a toast instead of a share.
                    Toast.makeText(this, "wxSharedImage decode bitmap error.", Toast.LENGTH_LONG).show();
                }

            }catch (JSONException e){
                Toast.makeText(this, "wxSharedImage JSONException.", Toast.LENGTH_LONG).show();
            }

        });

        //播放视频
        /*
        key = playVideo, 参数：
        url:视频地址， withSkip:是否显示跳过按钮(1显示),
        isLoop:是否循环播放(1循环),
        isTop:是否置顶(1置顶)
        * */
        egretNative.setExternalInterface("playVideo", (msg) -> {
            // Uses video slot 0 only. It creates the view, adds the optional skip button, goes
            // full screen at the real display size, then picks a source: a local file (type 1)
            // first, otherwise an asset (type 0).
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String url = jsonObject.getString("url");
                String withSkip = jsonObject.getString("withSkip");
                String isLoop = jsonObject.getString("isLoop");
                String isTop= jsonObject.getString("isTop");

                int index = 0;
                this.videlHelper._createVideoView(index, isTop.equals("1"));

                if(withSkip.equals("1")) {
                    this.videlHelper.addSkipButtion();
                }
                Display wd = getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                wd.getRealMetrics(dm);
                this.videlHelper._setFullScreenEnabled(0, true, dm.widthPixels,dm.heightPixels);
                int videoSourceType = 1;
                String localPath = preloader.getLocalPath(url);
                //本地目录没有则从assets查找，仍找不到就直接通知播放结束
                if( !new File(localPath).exists() ) {
                    localPath = preloader.getAssetPath(url);
                    try{
                        // openFd works only for assets stored uncompressed, so a compressed video
                        // asset counts as missing. JS then gets onPlayVideoComplete "0" at once.
                        getAssets().openFd(localPath).close();
                        videoSourceType = 0;
                    } catch ( IOException e ){
                        nativeAndroid.callExternalInterface("onPlayVideoComplete", "0");
                        return;
                    }
                }
                this.videlHelper._setVideoURL(index, videoSourceType, localPath);
                this.videlHelper._startVideo(index, isLoop.equals("1"));

            } catch (JSONException e) {
                // A message missing any of the four keys makes the handler throw instead of
                // replying.
                throw new RuntimeException(e);

            }
        });
        egretNative.setExternalInterface("removeVideo", (msg) -> {
            videlHelper.removeVideo();
        });

        egretNative.setExternalInterface("openGallery", (msg) ->{
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The result comes back through onActivityResult under OPEN_GALLERY_RECODE.
            startActivityForResult(intent, OPEN_GALLERY_RECODE);
        });
        egretNative.setExternalInterface("openQYService", (msg) -> sdkMgr.showQiYuDialog());
        //翻译
        egretNative.setExternalInterface("translateText", (msg) -> {
            Log.e("translateText", "0");
            sdkMgr.translateText(msg);
        });
        //打开商店评价页面
        egretNative.setExternalInterface("showStoreReview", (msg) -> sdkMgr.showStoreReview());
        egretNative.setExternalInterface("enterGame", (msg) -> {

        });
        egretNative.setExternalInterface("bindAccount", (msg) -> {
            sdkMgr.bindAccount(msg);

        });
        egretNative.setExternalInterface("showPrivacyPolicy", (msg) -> sdkMgr.showPrivacyPolicy());
        egretNative.setExternalInterface("openSocialMediaPage", (msg) -> sdkMgr.openSocialMediaPage(msg));
        egretNative.setExternalInterface("louDouEvent", (msg) -> sdkMgr.louDouEvent(msg));
        egretNative.setExternalInterface("activityEvent", (msg) -> sdkMgr.activityEvent(msg));
        egretNative.setExternalInterface("noticeGetPriceList",(msg) -> sdkMgr.noticeGetPriceList(msg));
        egretNative.setExternalInterface("gotosite",(msg) ->sdkMgr.goToSite(msg));
        egretNative.setExternalInterface("showProfile", (msg) -> {
            sdkMgr.showProfile(msg);
        });

        egretNative.setExternalInterface("showRedPacket", (msg) ->{
            sdkMgr.showRedPacket(msg);
        });
    }

    /**
     * Fetches the URL on a new thread. A null result is only logged; otherwise JS gets JSON with
     * the url and data through onRequestURL, sent from that thread.
     */
    private void requestUrlAndReport(final String url){
            new Thread( () -> {
            String data = utils.requestURL(url);
            if (data == null) {
                Log.e("RequestURL", "Downloading " + url + " FAILED.");
                return;
            }

            Map<String,Object> callParams = new HashMap<String,Object>();
            callParams.put("url", url);
            callParams.put("data", data);
            nativeAndroid.callExternalInterface("onRequestURL", gson.toJson(callParams));
        }).start();
    }

}
