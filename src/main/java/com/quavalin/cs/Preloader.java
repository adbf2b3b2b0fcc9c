/*
 * Keeps a local cache of versioned resource files under the app's files directory in step with a
 * CDN, then hands the result to the page as init data. update runs updateCheck on an UpdateThread:
 * it fetches the init config into AppVars, reconciles the cached or packaged v.json (ResVerInfo)
 * with the remote one, and queues changed resources on a QueueLoader. The last completed download
 * wakes that thread, which runs onComplete; onComplete builds initJSData and, in the background, a
 * preload list of still-missing resources that start() downloads through the same loader.
 * Completed names go to a ResVerInfoSaveThread that folds them into localResVerInfo and rewrites
 * v.json, so localResVerInfo is shared by the update thread, download callbacks and the save
 * thread. Progress and failures reach the UI as handler messages using the int codes declared
 * first.
 */
package com.quavalin.cs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.QueueLoader;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Preloader {
    /**
     * Values for Message.what sent through handler; LOAD_REMOTE_VERSION_FILE_FAILED carries the
     * failing URL as obj, LOAD_FAILED a JSON map from error text to count, and UPDATE_FAILED the
     * formatted failure text.
     */
    public static final int LOAD_INIT_CONFIG_FAILED = 1;
    public static final int LOCAL_VERSION_FILE_NOT_FOUND = 2;
    public static final int READ_LOCAL_VERSION_FILE_FAILED = 3;
    public static final int SHOW_PROGRESS_BAR = 4;
    public static final int LOAD_REMOTE_VERSION_FILE_FAILED = 5;
    public static final int LOAD_FAILED = 6;
    public static final int UPDATE_LOCAL_VERSION_FILE_FAILED = 7;
    public static final int UPDATE_COMPLETE = 8;
    public static final int UPDATE_FAILED = 9;
    public static final int UPDATE_CHANGE_PROCESS_TEXT = 10;
    public static final int PRELOAD_LIST_READY = 11;

    private static final String TAG = "Preloader";
    /**
     * Name of the version manifest, read from the assets, from saveRoot and from cdnRoot plus a
     * version folder.
     */
    private static final String VersionFileName = "v.json";
    private final MainActivity activity;
    private final String preloadPath;
    private final Handler handler;
    Gson gson = null;
    private AppVars appVars;
    private String initJSData;
    private String appVarsText;
    private String cdnRoot;
    private String saveRoot;
    private PathMap pathMap;
    /**
     * Shared with the save thread and download callbacks; its lists are changed in place by
     * updateCheck and updateInfo and written back as the cached v.json.
     */
    private volatile ResVerInfo localResVerInfo;
    /**
     * Resource name to ResItem for the target version: the remote map after an update check, or
     * the local map when no update is needed.
     */
    private HashMap<String, ResItem> resVersions;
    /**
     * Sum of ResItem.getSize over the current download list; recomputed by updateCheck for the
     * update and again by onComplete for preloading.
     */
    private long totalSize;
    /**
     * Set by onComplete; after that pauseUpdate and resumeUpdate do nothing, and the preload queue
     * is paused through start(false) instead.
     */
    private boolean isUpdated = false;
    /**
     * Set by updateCheck only once update tasks are queued; UpdateThread reads it to decide
     * whether to wait for wakeup.
     */
    private volatile boolean updateQueued = false;
    private ResVerInfoSaveThread saveThread = null;
    /**
     * Error message to number of tasks that failed with it during one preload run; null after
     * reportLoadFailed(true) until loadTasks creates a new one.
     */
    private HashMap<String, Integer> loadErrorCauses;
    /**
     * Built on a background thread by onComplete; null until then and again after the last preload
     * task ends.
     */
    private ArrayList<DownloadTask> preloadList;
    private UpdateThread updateThread;
    /**
     * Created by the first loadTasks and reused for both the update queue and the preload queue.
     */
    private QueueLoader loader;

    public Preloader( MainActivity activity, Handler handler ) {
        this.activity = activity;
        this.handler = handler;
        // Root of every cached download; cleanup and a missing cached v.json both delete it whole.
        preloadPath = activity.getFilesDir().getAbsolutePath() + "/preload/";
        gson = new Gson();
        if( ! "".isEmpty() ){
            readResourcePathMap();
        }
    }
    /**
     * Reads an asset whose name is MainActivity.assetsRoot plus the upper-case MD5 of
     * "/pathMap.json"; if it cannot be opened, pathMap keeps its current value.
     */
    private void readResourcePathMap() {
        String name = MainActivity.assetsRoot + utils.md5( "/pathMap.json" ).toUpperCase();
        try {
            AssetManager assets = activity.getAssets();
            InputStream inputStream = assets.open(name);
            String jsonString = utils.readString( inputStream );
            pathMap = gson.fromJson(jsonString, PathMap.class);
        } catch (IOException ignore) { }
    }
    /**
     * Deletes depth first so each directory is already empty when its own delete runs; a missing
     * path returns at once and a null listFiles result is treated as no children.
     */
    private void deleteFolder(File folder) {
        if (!folder.exists()) {
            return;
        }
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFolder(file);
                }
            }
        }
        folder.delete();
    }

    /**
     * Removes the preload folder, the init, gm, path and lang preference files and the cache
     * directory, so the next updateCheck finds no cached v.json, reads versionCode and baseVersion
     * as 0, and starts again from the packaged manifest.
     */
    public void cleanup() {
        File path = new File(preloadPath);
        deleteFolder(path);
        Log.i(TAG, "delete " + path.getPath());

        activity.deleteSharedPreferences("init");
        activity.deleteSharedPreferences("gm");
        activity.deleteSharedPreferences("path");
        activity.deleteSharedPreferences("lang");
        Log.i(TAG, "delete sharedPreferences: init, gm, path");

        File cachePath = activity.getCacheDir();
        deleteFolder(cachePath);
        Log.i(TAG, "delete " + cachePath.getPath());
    }
    /**
     * Downloads extra resources by name outside the update and preload queues; needs updateCheck
     * to have set localResVerInfo and resVersions, and toTaskList drops names missing from
     * resVersions or outside saveRoot.
     */
    public void load( String listJsonString ){
        Type stringListType = new TypeToken<List<String>>() {}.getType();
        List<String> list = gson.fromJson( listJsonString, stringListType );
        List<String> overHere = localResVerInfo.getLocales();
        // Walks backwards so removing an index does not shift entries still to be visited;
        // removing index 2 of five leaves indices 0 and 1 where they were.
        int size = list.size()-1;
        for( int i=size; i>-1; i-- ){
            String s = list.get(i);
            if( overHere.contains(s) ){
                list.remove(i);
            }
        }
        if( list.size() == 0 ){
            return;
        }
        ArrayList<DownloadTask> tasks = toTaskList(list);
        DownloadTask.enqueue(tasks.toArray(new DownloadTask[0]), new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) { }
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // Failed tasks are left as they are, and completed names are not recorded in
                // localResVerInfo, so they do not count as preloaded.
                if( cause == EndCause.COMPLETED ){
                    QueueLoader.renameTaskFile(task);
                }
            }
        });
    }
    /**
     * Starts, resumes or pauses the preload queue. start(true) before PRELOAD_LIST_READY, or after
     * the queue has ended, finds preloadList null and only reports completion and stops the save
     * thread.
     */
    public void start( boolean start ) {
        if( ! start ){
            if( preloadList != null && loader != null && !loader.isPaused() ){
                loader.pause();
            }

        } else {
            if( preloadList == null ){
                activity.onPreloadComplete(null);
                killResVerInfoSaveThread();
                return;
            }
            // A fresh run goes through loadTasks, which resets loadErrorCauses and deletes partial
            // files at the task paths; a paused loader is resumed instead.
            if( loader == null || loader.isQueueEnd() ){
                loadTasks(preloadList, new QueueLoader.QueueListener() {
                    @Override
                    public void queueProgress(long progress, int count, int errorCount) {
                        // totalSize here is the preload total that onComplete computed.
                        activity.onPreloadProgress(progress, totalSize);
                    }
                    @Override
                    public void taskEnd( DownloadTask task, EndCause cause, Exception ex, SpeedCalculator speedCalculator, boolean isLast ) {
                        String res = (String)task.getTag();
                        if( cause.equals( EndCause.COMPLETED ) ) {
                            saveLocalResVerInfo(res);
                            activity.onPreloadComplete(res);
                        } else {
                            onLoadFailed( task, cause, ex );
                        }
                        // After the last task the list is dropped, progress is reported as full,
                        // the save thread makes a final write and exits, and the collected error
                        // counts are sent once more and released.
                        if( isLast ) {
                            preloadList.clear();
                            preloadList = null;
                            activity.onPreloadProgress(totalSize, totalSize);
                            activity.onPreloadComplete(null);
                            killResVerInfoSaveThread();
                            Log.e(TAG, "Finish download.");
                            reportLoadFailed(true);
                        }
                    }
                });

                Log.e(TAG, "Start download");
            } else if( loader.isPaused() ){
                loader.resume();
            }
        }
    }
    /**
     * These act on the loader only while the update runs; once onComplete has set isUpdated they
     * return.
     */
    public void pauseUpdate(){
        if( isUpdated ){
            return;
        }
        if( loader != null ){
            loader.pause();
        }
    }
    public void resumeUpdate(){
        if( isUpdated ){
            return;
        }
        if( loader != null ){
            loader.resume();
        }
    }
    /**
     * updateCheck, its handler messages and the later onComplete all run on this new thread, not
     * the caller's.
     */
    public void update() {
        updateThread = new UpdateThread();
        updateThread.start();
    }
    public void updateCheck() {
        Reporter.track("CHECK_UPDATE");
        // An INIT_URL string resource, when the app defines one, replaces MainActivity.initUrl.
        int resId = activity.getResources().getIdentifier("INIT_URL","string", activity.getPackageName());
        String initURL = MainActivity.initUrl;
        if( resId != 0 ) initURL = activity.getString(resId);
        appVarsText = utils.requestURL( initURL );
        if( appVarsText == null ){
            // fall back to the backup init urls
            for( String backupUrl : BuildConfig.BACKUP_INIT_URLS ){
                appVarsText = utils.requestURL( backupUrl );
                if( appVarsText != null ){
                    break;
                }
            }
            if( appVarsText == null ){
                handler.sendEmptyMessage( LOAD_INIT_CONFIG_FAILED );
                return;
            }
        }
        appVars = gson.fromJson( appVarsText, AppVars.class );
        // A positive baseVersion stored in the gm preferences overrides the version from the init
        // config.
        int baseVersion = getCacheBaseVersion();
        if( baseVersion > 0 ){
            appVars.setVersion( baseVersion );
        }
        String entry = appVars.getEntry();
        // cdnRoot keeps the trailing slash, e.g. entry cdn/game/index.html gives cdnRoot
        // cdn/game/, so getRemoteUrl can append version/name.
        cdnRoot = entry.substring( 0, entry.lastIndexOf("/")+1 );
        saveRoot = preloadPath + utils.getFileDirByUrl(entry);
        File preloadFolder = new File(saveRoot);
        if ( !preloadFolder.exists() ) preloadFolder.mkdirs();

        // A null result means the packaged v.json could not be read; LOCAL_VERSION_FILE_NOT_FOUND
        // has already been sent.
        localResVerInfo = getLocalResVerInfo();
        if( localResVerInfo == null ){
            return;
        }
        if( localResVerInfo.getPreloaded() == null ){
            localResVerInfo.setPreloaded(new ArrayList<>());
        }
        // Same base version: the local version map is used as is and nothing is fetched.
        if( localResVerInfo.getBaseVersion() == appVars.getVersion() ){
            activity.vnSpecialAdjustEvent("SDK_NO_UPDATE");
            resVersions = localResVerInfo.getVersions();
            onComplete();
            return;
        }
        handler.sendEmptyMessage(SHOW_PROGRESS_BAR);
        String remoteUrl = getRemoteUrl(VersionFileName, appVars.getVersion());
        String jsonString = utils.requestURL( remoteUrl );
        if( jsonString==null ){
            if( appVars.getBackupCDN() != null ){
                // Only the cdnRoot prefix is swapped, keeping the version folder and file name.
                remoteUrl = remoteUrl.replace( cdnRoot, appVars.getBackupCDN() );
                jsonString = utils.requestURL( remoteUrl );
            }
            if( jsonString==null ){
                handler.sendMessage(handler.obtainMessage(LOAD_REMOTE_VERSION_FILE_FAILED, remoteUrl));
                return;
            }
        }
        ResVerInfo remoteResVerInfo = gson.fromJson(jsonString, ResVerInfo.class);
        resVersions = remoteResVerInfo.getVersions();
        HashMap<String, ResItem> localResVerVersions = localResVerInfo.getVersions();
        List<String> locales = localResVerInfo.getLocales();
        List<String> preloaded = localResVerInfo.getPreloaded();
        // Keeps in locales only names that are not preloaded and whose local version matches the
        // remote one; iterating backwards keeps remaining indices valid while removing.
        int count = locales.size()-1;
        for( int i=count; i>-1; i-- ){
            String res = locales.get(i);
            if( preloaded.contains( res ) ){
                locales.remove(i);
                continue;
            }
            ResItem verInfo = localResVerVersions.get(res);
            if( verInfo==null || !verInfo.versionEquals( resVersions.get(res) ) ){
                locales.remove(i);
            }
        }
        // Preloaded files with no local entry or a version that differs from the remote map are
        // deleted, so they are downloaded again later.
        count = preloaded.size()-1;
        for( int i=count; i>-1; i-- ){
            String res = preloaded.get(i);
            ResItem verInfo = localResVerVersions.get(res);
            if( verInfo==null || !verInfo.versionEquals( resVersions.get(res) ) ){
                preloaded.remove(i);
                delResFile(res);
            }
        }
        totalSize = 0;
        ArrayList<String> downloadList = new ArrayList<>();
        List<String> newLocales = remoteResVerInfo.getLocales();
        // Candidates are remote locales not already local, skipping duplicates and names the
        // remote version map lacks; two new names sized 300 and 200 give totalSize 500.
        for( String res : newLocales ){
            if( preloaded.contains(res) || locales.contains(res)
                || downloadList.contains(res) ) {
                continue;
            }
            ResItem value = resVersions.get(res);
            if( value == null ){
                continue;
            }
            downloadList.add(res);
            totalSize += value.getSize();
        }
        if( downloadList.size() == 0 ){
            onComplete();
            return;
        }
        Reporter.track("START_UPDATE");
        activity.vnSpecialAdjustEvent("START_UPDATE");
        ArrayList<DownloadTask> tasks = toTaskList(downloadList);
        // toTaskList can still drop every name, for example when each one resolves outside
        // saveRoot.
        if( tasks.size() == 0 ){
            onComplete();
            return;
        }
        // Set before queueing so UpdateThread, once updateCheck returns, knows to wait for wakeup.
        updateQueued = true;
        loadTasks( tasks , new QueueLoader.QueueListener() {
            @Override
            public void queueProgress(long progress, int count, int errorCount) {
                activity.onUpdateProgress(progress, totalSize);
            }
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception ex, SpeedCalculator speedCalculator, boolean isLast) {
                if( cause.equals( EndCause.COMPLETED ) ) {
                    String res = (String)task.getTag();
                    saveLocalResVerInfo( res );
                    // wakeup is called only here, when the last task completes, so a failed update
                    // leaves UpdateThread waiting.
                    if( isLast ) {
                        Reporter.track("UPDATE_FINISH");
                        if( updateThread != null ){
                            updateThread.wakeup();
                            updateThread = null;
                        }
                    }
                } else if(! loader.isPaused() ){
                    loader.pause();
                    Reporter.track("UPDATE_FAIL");
                    activity.vnSpecialAdjustEvent("UPDATE_FAIL");
                    // The URL is shown relative to cdnRoot, e.g. cdn/game/12/a.png becomes
                    // 12/a.png, and fills $url; $cause gets the exception message or, when there
                    // is none or it is null, the EndCause name.
                    String url = task.getUrl().replace( cdnRoot, "" );
                    String msg;
                    if( ex!=null ){
                        msg = ex.getMessage();
                    } else {
                        msg = cause.name();
                    }
                    String format = appVars.getUpdateFailedFormat();
                    if( format == null ){
                        format = BuildConfig.UPDATE_FAILED[MainActivity.multiLangIdx];
                    }
                    if( msg==null ){
                        msg = cause.name();
                    }
                    msg = format.replace("$url",url).replace("$cause",msg);
                    handler.sendMessage(handler.obtainMessage(Preloader.UPDATE_FAILED, msg));
                }
            }
        });
    }

    /**
     * Counts failures by message and sends LOAD_FAILED at once for the first failure of a run; the
     * full counts are sent again when the last task ends. Failures timeout, timeout, 404 send
     * {"timeout":1} first and {"timeout":2,"404":1} at the end.
     */
    private void onLoadFailed(DownloadTask task, EndCause cause, Exception ex) {
        String msg;
        if( ex!=null ){
            msg = ex.getMessage();
        } else {
            msg = cause.name();
        }
        String url = task.getUrl().replace( cdnRoot, "" );
        Log.e(TAG,  String.format("%1s load failed: %2s",url, msg) );
        boolean isInit = loadErrorCauses.isEmpty();
        loadErrorCauses.put(msg, loadErrorCauses.containsKey(msg) ? loadErrorCauses.get(msg)+1: 1 );
        if( isInit ){
            reportLoadFailed(false);
        }
    }

    /**
     * release clears and nulls the map so the next run starts from a fresh one created in
     * loadTasks.
     */
    private void reportLoadFailed( boolean release ) {
        if( loadErrorCauses == null || loadErrorCauses.isEmpty() ){
            return;
        }
        handler.sendMessage(handler.obtainMessage(Preloader.LOAD_FAILED, gson.toJson(loadErrorCauses)));
        if( release ){
            loadErrorCauses.clear();
            loadErrorCauses = null;
        }
    }

    /**
     * Deletes any file already at each task path before queueing, so every download starts from an
     * empty file.
     */
    private void loadTasks( ArrayList<DownloadTask> tasks, QueueLoader.QueueListener queueListener ){
        for(DownloadTask task : tasks){
            File file = task.getFile();
            if(file!=null && file.exists() ){
                if( file.delete() ){
                    Log.i( TAG, "delete uncompleted file:" + file.getName() );
                }
            }
        }
        if( loadErrorCauses == null ){
            loadErrorCauses = new HashMap<>();
        } else {
            loadErrorCauses.clear();
        }
        // The loader keeps the resVersions map, download check and backup CDN current at its first
        // use; later calls reuse it.
        if( loader == null){
            loader = new QueueLoader( resVersions, appVars.getDownloadCheck(),
                                                    appVars.getBackupCDN() );
        }
        loader.loadTasks( tasks, queueListener );
    }
    /**
     * Maps each name to a task for cdnRoot/version/name saved at saveRoot/name and tagged with the
     * name, which the listeners read back; names absent from resVersions or resolving outside
     * saveRoot are skipped, and the list is sorted by DownloadTask's natural order.
     */
    private ArrayList<DownloadTask> toTaskList( List<String> resArr ){
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        HashMap<String, ResItem> versionMap = resVersions;
        for( String key : resArr ){
            ResItem item = versionMap.get(key);
            if( item == null || !isInSaveRoot(key) ){
                continue;
            }
            DownloadTask task = QueueLoader.buildTask(
                    getRemoteUrl(key, item.getVersion()),
                    getLocalPath( key ), key, item.getPriority());
            tasks.add(task);
        }
        Collections.sort(tasks);
        return tasks;
    }
    /**
     * Chooses the starting manifest. No cache: the preload folder is wiped and the packaged v.json
     * is used. Stored versionCode equals the app's: the cache is used. Otherwise a cached resource
     * is kept, as preloaded in the packaged manifest, only if the package does not list it in
     * locales and the cached version equals the packaged one; the rest are deleted and the merged
     * manifest is saved.
     */
    private ResVerInfo getLocalResVerInfo(){
        int versionCode = DeviceInfo.getVersionCode(activity);
        ResVerInfo cache = getCacheResVerInfo();
        if( cache == null ){
            deleteFolder(new File(preloadPath));
            File path = new File(saveRoot);
            if( ! path.exists() ) path.mkdirs();
            setCacheVersionCode(versionCode);
            return getPackageResVerInfo();
        }
        if( versionCode == getCacheVersionCode() ){
            return cache;
        } else {
            ResVerInfo assetsInfo = getPackageResVerInfo();
            if( assetsInfo == null ){
                return null;
            }
            List<String> assetsResArr = assetsInfo.getLocales();
            List<String> assetsPreloaded = assetsInfo.getPreloaded();
            HashMap<String, ResItem> assetsInfoVersionMap = assetsInfo.getVersions();
            HashMap<String, ResItem> cacheVersionMap = cache.getVersions();
            List<String> overHere = cache.getPreloaded();
            // An empty preloaded list falls back to the cached locales.
            if( overHere.isEmpty() ){
                overHere = cache.getLocales();
            }
            for( String res : overHere ) {
                ResItem cInfo = cacheVersionMap.get(res);
                ResItem aInfo = assetsInfoVersionMap.get(res);
                if( assetsResArr.contains( res ) || cInfo == null || !cInfo.versionEquals(aInfo) ){
                    delResFile( res );
                } else {
                    assetsPreloaded.add( res );
                }
            }
            saveCacheResVerInfo( assetsInfo );
            setCacheVersionCode(versionCode);
            return assetsInfo;
        }
    }
    /**
     * Returns null when saveRoot has no v.json or it cannot be opened or parsed; a null preloaded
     * list is replaced by an empty one.
     */
    private ResVerInfo getCacheResVerInfo(){
        String localURL = getLocalPath( VersionFileName );
        File preloadInfo = new File(localURL);
        if( ! preloadInfo.exists() ){
            return null;
        }
        try {
            String json = utils.readString( new FileInputStream(preloadInfo) );
            ResVerInfo info = gson.fromJson( json, ResVerInfo.class );
            if( info != null && info.getPreloaded()==null ){
                info.setPreloaded(new ArrayList<>());
            }
            return info;
        } catch (FileNotFoundException | JsonSyntaxException e ){
            e.getStackTrace();
        }
        return null;
    }
    /**
     * Writes v.json.temp and renames it over v.json so the manifest is replaced in one step rather
     * than rewritten in place.
     */
    private void saveCacheResVerInfo( ResVerInfo info ) {
        String jsonString = gson.toJson( info );
        String localURL = getLocalPath( VersionFileName );
        File tempFile = new File(localURL + ".temp");
        try {
            if(!tempFile.exists()){
                tempFile.createNewFile();
            }
            OutputStream outputStream = new FileOutputStream(tempFile);
            utils.writeString(jsonString, outputStream);
            tempFile.renameTo(new File(localURL));
        } catch (IOException e) {
            handler.sendEmptyMessage(Preloader.UPDATE_LOCAL_VERSION_FILE_FAILED);
        }
    }
    /**
     * Reads v.json from the assets; on failure sends LOCAL_VERSION_FILE_NOT_FOUND and returns
     * null.
     */
    private ResVerInfo getPackageResVerInfo(){
        try {
            AssetManager asset = activity.getAssets();
            InputStream inputStream = asset.open( getAssetPath(VersionFileName) );
            String json = utils.readString( inputStream );
            ResVerInfo info = gson.fromJson( json, ResVerInfo.class );
            if( info != null && info.getPreloaded()==null ){
                info.setPreloaded(new ArrayList<>());
            }
            return info;
        } catch ( IOException ignore) { }
        handler.sendEmptyMessage(Preloader.LOCAL_VERSION_FILE_NOT_FOUND);
        return null;
    }
    /**
     * App versionCode stored at the last manifest rebuild; 0 when none is stored.
     */
    private int getCacheVersionCode() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("init", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("versionCode",0);
    }
    private void setCacheVersionCode( int versionCode ) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("init", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("versionCode", versionCode);
        editor.apply();
    }
    /**
     * 0 means none stored; updateCheck only applies values above 0.
     */
    public int getCacheBaseVersion() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("gm", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("baseVersion",0);
    }
    public void setCacheBaseVersion( int version ) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("gm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("baseVersion", version);
        editor.apply();
    }
    /**
     * Compares canonical paths, so names with .. or links that resolve outside saveRoot return
     * false; the trailing separator stops a target such as preload/ab2/x matching root preload/ab.
     * An IOException counts as outside.
     */
    private boolean isInSaveRoot(String res) {
        try {
            String base = new File(saveRoot).getCanonicalPath() + File.separator;
            String target = new File(getLocalPath(res)).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    private void delResFile(String res) {
        if( !isInSaveRoot(res) ){
            return;
        }
        File file = new File( getLocalPath(res) );
        if( file.exists() ){
            file.delete();
        }
    }
    /**
     * Starts the save thread on first use and flags a write; the thread checks its flags about
     * once a second, so several requests share one write.
     */
    public void saveLocalResVerInfo() {
        if( saveThread == null ){
            saveThread = new ResVerInfoSaveThread();
            saveThread.start();
        }
        saveThread.save();
    }
    /**
     * Queues a completed name so the save thread records it in localResVerInfo before its next
     * write.
     */
    public void saveLocalResVerInfo( String res ){
        saveLocalResVerInfo();
        saveThread.enqueue(res);
    }
    /**
     * kill makes the thread do a last write and exit within about a second; a later save starts a
     * new thread.
     */
    public void killResVerInfoSaveThread() {
        if( saveThread != null ){
            saveThread.kill();
            saveThread = null;
        }
    }
    /**
     * Finishes the update: stores the new base version and version map, finds resources that are
     * neither local nor preloaded, builds the preload list in the background, and publishes
     * initJSData.
     */
    private void onComplete() {
        isUpdated = true;
        handler.sendEmptyMessage( UPDATE_CHANGE_PROCESS_TEXT );
        int newBaseVersion = appVars.getVersion();
        int localVersion = localResVerInfo.getBaseVersion();
        if( newBaseVersion != localVersion ){
            localResVerInfo.setBaseVersion(newBaseVersion);
            localResVerInfo.setVersions(resVersions);
            saveLocalResVerInfo();
        }
        totalSize = 0;
        ArrayList<String> downloadList = new ArrayList<>();
        List<String> overHere = localResVerInfo.getLocales();
        List<String> preloaded;
        // Locked on the save thread's monitor so this drain cannot interleave with the thread's
        // own drain and write.
        ResVerInfoSaveThread st = saveThread;
        if( st == null ){
            preloaded = new ArrayList<>( this.localResVerInfo.getPreloaded() );
        } else {
            synchronized ( st ) {
                // take in names the save thread has not drained yet
                while ( ! st.queue.isEmpty() ){
                    st.updateInfo( st.queue.poll() );
                }
                preloaded = new ArrayList<>( this.localResVerInfo.getPreloaded() );
            }
        }
        // Download list is every versioned name not in locales or preloaded; its total feeds both
        // the preload progress and totalUnloadSize.
        for( Map.Entry<String, ResItem> item : resVersions.entrySet() ){
            String key = item.getKey();
            if( ! overHere.contains( key ) && ! preloaded.contains(key) ){
                ResItem value = item.getValue();
                downloadList.add( key );
                totalSize += value.getSize();
            }
        }
        if( downloadList.size() > 0 ) {
            // The task list is built off this thread; start(true) only finds it after
            // PRELOAD_LIST_READY has been sent.
            new Thread( () -> {
                preloadList = toTaskList( downloadList );
                handler.sendEmptyMessage( PRELOAD_LIST_READY );
            }).start();
        } else {
            killResVerInfoSaveThread();
        }
        // Only names with a non-zero version go into the versions map sent to the page.
        HashMap<String, Integer> resVerInfo = new HashMap<>();
        for( Map.Entry<String, ResItem> item : resVersions.entrySet() ){
            ResItem value = item.getValue();
            if( value.getVersion() != 0 ) {
                resVerInfo.put( item.getKey(), value.getVersion() );
            }
        }
        HashMap<String, Object> versionInfo = new HashMap<>();
        versionInfo.put("baseVersion", newBaseVersion);
        versionInfo.put("versions", resVerInfo);
        versionInfo.put("locales", overHere );
        versionInfo.put("preloaded", preloaded);
        versionInfo.put("pathMap", pathMap==null? new ArrayList<>():pathMap.getPaths());
        versionInfo.put("numUnloads", downloadList.size() );
        versionInfo.put("totalUnloadSize", totalSize );
        versionInfo.put("debug", false );
        String jsonString = gson.toJson(versionInfo);
        // The page receives the raw init config text and this JSON joined by |||.
        initJSData = appVarsText + "|||" + jsonString;
        handler.sendEmptyMessage(UPDATE_COMPLETE);
    }

    public String getInitJSData(){
        return initJSData;
    }

    /**
     * cdnRoot cdn/game/, version 12 and v.json give cdn/game/12/v.json.
     */
    public String getRemoteUrl(String url, int version) {
        return cdnRoot + version + "/" + url;
    }
    /**
     * Names are appended to saveRoot as given; toTaskList and delResFile check isInSaveRoot before
     * using resource names here.
     */
    public String getLocalPath( String url ){
        return saveRoot + url;
    }
    /**
     * Resolves a packaged file name under MainActivity.assetsRoot, as used for v.json.
     */
    public String getAssetPath(String url) {
        if( !"".isEmpty() ){
            String assetRoot = pathMap.getPaths().get(url);
            if( assetRoot != null) {
                url = assetRoot;
            }
        }
        return MainActivity.assetsRoot + url;
    }
    public AppVars getAppVars() {
        return appVars;
    }
    public String getPreloadPath() {
        return preloadPath;
    }

    class UpdateThread extends Thread{
        /**
         * wakeup may arrive before run reaches wait; the woken flag then lets the wait loop skip
         * waiting.
         */
        private boolean woken = false;
        public void wakeup() {
            synchronized (this) {
                woken = true;
                notify();
            }
        }
        /**
         * Runs updateCheck off the caller's thread. If updateCheck queued the update downloads,
         * this waits until the last successful download task calls wakeup, then runs
         * onComplete.
         */
        @Override
        public void run() {
            updateQueued = false;
            updateCheck();
            // isUpdated means updateCheck already ran onComplete; updateQueued false means it
            // returned early or had nothing to queue.
            if( isUpdated || !updateQueued ){
                updateThread = null;
            } else {
                // wait until the update queue has finished
                synchronized (this){
                    try {
                        while( !woken ){
                            this.wait();
                        }
                        onComplete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Batches manifest writes: completed names are applied to localResVerInfo and v.json rewritten
     * about once a second, so three downloads ending within one second cause one write.
     */
    class ResVerInfoSaveThread extends Thread{
        private boolean killing = false;
        private boolean saving = false;
        private final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();

        public void enqueue(String res){
            queue.add(res);
            saving = true;
        }
        public void save(){
            saving = true;
        }
        public void kill(){
            killing = true;
        }
        @Override
        public void run() {
            while ( true ){
                synchronized (this) {
                    // pending records whether a write was requested since the last cycle, before
                    // the flag is reset.
                    boolean pending = saving;
                    saving = false;
                    while ( ! queue.isEmpty() ){
                        updateInfo(queue.poll());
                    }
                    // A kill always gets a final write, even with nothing pending.
                    if( pending || killing ){
                        saveCacheResVerInfo(localResVerInfo);
                    }
                    if( killing ){
                        break;
                    }
                    try {
                        // wait releases the lock, which lets onComplete drain the queue in the
                        // meantime.
                        wait( 1000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Copies the target version's ResItem into the local map, so the next updateCheck compares
         * against the version actually downloaded, and adds the name to preloaded once.
         */
        private void updateInfo(String res) {
            ResItem item = resVersions.get(res);
            Preloader.this.localResVerInfo.getVersions().put(res, item);
            List<String> preloaded = localResVerInfo.getPreloaded();
            if( ! preloaded.contains(res) ){
                preloaded.add(res);
            }
        }
    }
}
