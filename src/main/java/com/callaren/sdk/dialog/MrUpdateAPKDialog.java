/*
 * Shows update notes and a download control, runs the download through a bound DownloadService,
 * and installs the APK when the download is done. The constructor order matters: it resolves the
 * download folder, cleans the URL, builds the views (which read the response), binds the service,
 * then listens for connectivity changes. initService hands this dialog to the service, and
 * onTaskFinish, onTaskFail and updateProgressbar are its public entry points for results. Clicks,
 * the network receiver and those entry points all read and change isRunning. dismiss unregisters
 * the receiver and unbinds.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UpdateResponse;
import com.callaren.sdk.service.DownloadService;
import com.callaren.sdk.utils.ApkInstaller;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.NetworkUtils;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.RxProgressBar;

import java.io.File;

public class MrUpdateAPKDialog extends MrBaseDialog implements View.OnClickListener {

    /**
     * Resource ids are cached; 0 means not yet looked up.
     */
    private int mLayoutId;
    private int mNotification_TV_id;
    private int mProgressbar_id;
    private int mDownOrPause_TV_id;
    private TextView mNotificationTV;
    private TextView mDownOrPauseTV;

    private Activity mAct;

    private DownloadService downloadService;
    private DownloadService.ServiceBinder serviceBinder;
    private ServiceConnection serviceConnection;

    private RxProgressBar rxProgressBar;

    private File downloadPath;
    private String remoteURL;

    private UpdateResponse resposeIsForceUpdate;
    private boolean isFirstRecBroadcast = true;
    /**
     * Set only in onTaskFinish; dismiss checks it because unregistering a receiver twice throws
     * IllegalArgumentException.
     */
    private boolean isBroadcastUnregist = false;//广播是否被注销了

    /**
     * Transitions: a click takes 1 to -1 and any other state except 2 to 1; losing the network
     * takes 1 to 0; reconnecting takes 0 to 1; finish sets 2; failure sets -1.
     */
    private int isRunning = -1;                 //当前下载的状态，0:网络断开而暂停 1:正在下载 2:下载完成 -1：未开始或已暂停
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //注册后收到的第一次网络已连接广播不处理
            if (NetworkUtils.isNetworkConnected(context)) {
                if (isFirstRecBroadcast) {
                    isFirstRecBroadcast = false;
                } else {
                    // Only a download paused by network loss resumes on its own; a user pause (-1)
                    // stays paused.
                    if (isRunning == 0) {
                        showMes("网络已连接，继续下载");
                        serviceBinder.start(remoteURL);
                        rxProgressBar.setStop(false);
                        isRunning = 1;
                    } else if (isRunning == 1) {
                        serviceBinder.pause();
                        serviceBinder.start(remoteURL);
                    }
                }
            } else {
                if (isRunning == 1) {
                    showMes("当前没有网络连接，请确保你已经打开网络");
                    serviceBinder.pause();
                    rxProgressBar.setStop(true);
                    isRunning = 0;
                }
            }
        }
    };

    public MrUpdateAPKDialog(Activity mAct, ResponseData response) {
        super(mAct, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.mAct = mAct;

        downloadPath = mAct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // The response must be an UpdateResponse; any other type throws ClassCastException here.
        this.resposeIsForceUpdate = (UpdateResponse) response;
        //解析下载地址
        parseURL();

        init();

        bindService();

        registerBroadcast();

    }

    private void bindService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // serviceBinder is assigned only here, after the asynchronous bind completes.
                serviceBinder = (DownloadService.ServiceBinder) service;
                downloadService = serviceBinder.getService();

                downloadService.initService(mAct, MrUpdateAPKDialog.this, downloadPath);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(mAct, DownloadService.class);
        // BIND_AUTO_CREATE starts the service if it is not running.
        mAct.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void init() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DensityUtil.dip2px(mAct, 334);
        lp.height = DensityUtil.dip2px(mAct, 280);

        if (mLayoutId == 0)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mAct, "mr_update_apk");
        this.setContentView(mLayoutId);

        if (mNotification_TV_id == 0)
            mNotification_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_notification_tv");
        mNotificationTV = (TextView) findViewById(mNotification_TV_id);//显示更新信息的textView
        mNotificationTV.setText(resposeIsForceUpdate.getContent());

        if (mProgressbar_id == 0)
            mProgressbar_id = ResourceUtil.getIdIdentifier(mAct, "update_rxprogressbar");
        rxProgressBar = (RxProgressBar) findViewById(mProgressbar_id);
        // Starts at 100; starting a download resets it to 0.
        rxProgressBar.setProgress(100);
        rxProgressBar.setOnClickListener(this);

        if (mDownOrPause_TV_id == 0)
            mDownOrPause_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_downOrpause_tv");
        mDownOrPauseTV = (TextView) findViewById(mDownOrPause_TV_id);
        mDownOrPauseTV.setOnClickListener(this);
        // Size is shown in bytes, e.g. "下载(1048576B)".
        mDownOrPauseTV.setText("下载(" + resposeIsForceUpdate.getFileSize() + "B)");
    }

    private void parseURL() {
        // Removes backslashes and everything from the last '?', e.g. "a\/b.apk?t=1" becomes
        // "a/b.apk".
        remoteURL = resposeIsForceUpdate.getUrl().replace("\\", "");
        int queryIndex = remoteURL.lastIndexOf("?");
        if (queryIndex >= 0)
            remoteURL = remoteURL.substring(0, queryIndex);
    }

    private void registerBroadcast() {
        IntentFilter intent = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mAct.registerReceiver(broadcastReceiver, intent);
    }

    @Override
    public void dismiss() {
        if (!isBroadcastUnregist)
            mAct.unregisterReceiver(broadcastReceiver);
        // Nulled so a second dismiss does not unbind again.
        if (serviceConnection != null) {
            mAct.unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 该方法控制点击下载暂停和继续功能
     */
    @Override
    public void onClick(View v) {
        // The text and the progress bar act as the same toggle.
        if (v == mDownOrPauseTV || v == rxProgressBar) {
            if (!NetworkUtils.isNetworkConnected(mAct)) {
                OSToastUtils.show(mAct, "当前没有网络连接，请确保你已经打开网络");
                return;
            }

            if (isRunning == 1) {//当前处于下载的状态 需要暂停
                serviceBinder.pause();
                // Set to -1, not 0, so a reconnect broadcast does not resume a user pause.
                isRunning = -1;
                rxProgressBar.setStop(true);
            } else {//2：下载完成后再点击 相当于重新下载  其他状态 相当于开始下载
                // When the state is 2, the download restarts, but the state, the bar and the text
                // are left unchanged by the early return.
                serviceBinder.start(remoteURL);
                if (isRunning == 2)
                    return;
                isRunning = 1;
                rxProgressBar.setProgress(0);//开始下载时 将进度条清零
                rxProgressBar.reset();
            }
            // The start/pause text is hidden after the first toggle.
            mDownOrPauseTV.setVisibility(View.GONE);
        }
    }

    /**
     * 下载完成后停止下载任务、注销广播并安装apk
     */
    public void onTaskFinish(String absolutePath) {
        // The task is stopped after completion; state 2 makes a later click restart the download.
        serviceBinder.pause();
        isRunning = 2;
        rxProgressBar.setFinish();
        if (!isBroadcastUnregist) {
            mAct.unregisterReceiver(broadcastReceiver);
            isBroadcastUnregist = true;
        }
        ApkInstaller.installApk(mAct,absolutePath);
    }

    /**
     * 下载失败后停止下载任务，再次点击重新下载
     */
    public void onTaskFail(String message) {
        serviceBinder.pause();
        // -1 lets the next click start over, and network events ignore this state.
        isRunning = -1;
        rxProgressBar.setStop(true);
        showMes(message);
    }

    public void showMes(String string) {
        OSToastUtils.show(mAct, string);
    }

    public void updateProgressbar(int progress) {
        rxProgressBar.setProgress(progress);
    }
}
