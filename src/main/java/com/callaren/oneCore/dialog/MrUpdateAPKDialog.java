/*
 * Non-cancelable update prompt that shows release notes and a download button labelled with the
 * file size, downloads the APK through AppUpdater, and tracks progress in a bar and a percentage
 * label. The target File is fixed at construction from the URL and a one_ plus current-millis
 * stem, and both the download and the install button use it; install hands it to
 * AppUtils.installApk with the FileProvider authority. Download callbacks switch the layout
 * between the download button, the progress box and the install row.
 */
package com.callaren.oneCore.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.callaren.oneCore.plugin.appUpdater.AppUpdater;
import com.callaren.oneCore.plugin.appUpdater.callback.UpdateCallback;
import com.callaren.oneCore.plugin.appUpdater.util.AppUtils;
import com.callaren.oneCore.utils.res.ResourceUtils;

import java.io.File;

public class MrUpdateAPKDialog extends MrBaseDialog {

    /**
     * Starts at 0 and is set to 2 only in onFinish.
     */
    private int dowStatus = 0;//2为下载完成
    private String dowUrl = "";
    private String content = "";
    private String fileSize = "";

    public MrUpdateAPKDialog(Context context, String dowUrl, String content, String fileSize) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.dowUrl = dowUrl;
        this.content = content;
        this.fileSize = fileSize;

        // Neither the back key nor a tap outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(ResourceUtils.getResource(context, "one_core_update_apk_layout", "layout"));
        Button dowButton = findViewById(ResourceUtils.getResource(context, "one_update_apk_dow_button", "id"));
        Space space = findViewById(ResourceUtils.getResource(context, "one_update_dow_button_space", "id"));
        Button installButton = findViewById(ResourceUtils.getResource(context, "one_update_apk_install_button", "id"));
        ProgressBar progressBar = findViewById(ResourceUtils.getResource(context, "one_update_apk_progressBar", "id"));
        TextView percentTv = findViewById(ResourceUtils.getResource(context, "one_update_apk_percent", "id"));
        LinearLayout progressBarBox = findViewById(ResourceUtils.getResource(context, "one_update_apk_progressBar_box", "id"));
        TextView tv = findViewById(ResourceUtils.getResource(context, "one_update_notification_tv", "id"));
        TextView dowProgress = findViewById(ResourceUtils.getResource(context, "one_update_apk_dow_progress", "id"));

        tv.setText(content);
        dowButton.setText("下载（" + fileSize + "）");

        int dowBtnBg = ResourceUtils.getResource(context, "one_br_btn_bg", "drawable");
        int dowBtnBg1 = ResourceUtils.getResource(context, "one_br_btn_bg_gray", "drawable");
        // Taken once, at construction, so every download from this dialog reuses one name; a time
        // of 12345 gives the stem one_12345.
        String time = System.currentTimeMillis() + "";
        String md5Name = "one_" + time;

        String appFullName = AppUtils.getAppFullName(context, dowUrl, md5Name);
        // App-specific external storage; installing through a FileProvider works only if the
        // provider's configured paths cover this apk folder.
        File saveFileDir = new File(context.getExternalFilesDir(null), "apk");
        File saveFile = new File(saveFileDir, appFullName);
        // Each tap, including a retry after an error or a finished download, starts a new
        // AppUpdater run with the same file name.
        dowButton.setOnClickListener(v -> {
            startDownload(context, saveFile, progressBarBox, dowButton, space, installButton, progressBar, percentTv, dowBtnBg, dowBtnBg1);
        });

        installButton.setOnClickListener(v -> {
            String fileProviderAuthority = AppUtils.getFileProviderAuthority(context);
            System.out.println("路径：" + saveFile);
            System.out.println("XML->authority：" + fileProviderAuthority);
            AppUtils.installApk(context, saveFile, fileProviderAuthority);
        });
    }

    /**
     * Only the file name is given to AppUpdater, so the install button works only if AppUpdater
     * saves into the same apk directory built in the constructor.
     */
    private void startDownload(Context context, File saveFile, LinearLayout progressBarBox, Button dowButton, Space space, Button installButton, ProgressBar progressBar, TextView percentTv, int dowBtnBg, int dowBtnBg1) {
        AppUpdater updater = new AppUpdater.Builder(context).setUrl(dowUrl).setFilename(saveFile.getName()).build();
        updater.setUpdateCallback(new UpdateCallback() {
            @Override
            public void onDownloading(boolean isDownloading) {
            }

            @Override
            public void onStart(String url) {
                dowButton.setText("下载中...");
                dowButton.setBackgroundResource(dowBtnBg);
                dowButton.setVisibility(View.GONE);
                progressBarBox.setVisibility(View.VISIBLE);
                installButton.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long progress, long total, boolean isChanged) {
                // Multiplies before dividing so integer division keeps precision: progress 512 of
                // total 2048 gives 51200 / 2048 = 25. A total of 0 throws ArithmeticException,
                // because long division by zero is not allowed.
                int dow = (int) (progress * 100 / total);
                progressBar.setProgress(dow);
                percentTv.setText(dow + "%");
            }

            @Override
            public void onFinish(File file) {
                // Set to 100 explicitly because the last onProgress value is rounded down and may
                // stop below it.
                progressBar.setProgress(100);
                percentTv.setText("100%");

                space.setVisibility(View.VISIBLE);
                installButton.setVisibility(View.VISIBLE);
                dowButton.setVisibility(View.VISIBLE);
                // After a finished download the button turns gray and offers a retry, while
                // install becomes available next to it.
                dowButton.setBackgroundResource(dowBtnBg1);
                dowButton.setText("重新下载");
                dowStatus = 2;
            }

            @Override
            public void onError(Exception e) {
                // Hides the progress and shows the download button again for a retry; the install
                // button, hidden in onStart, stays hidden.
                progressBarBox.setVisibility(View.GONE);
                dowButton.setVisibility(View.VISIBLE);
                dowButton.setText("重新下载");
            }

            @Override
            public void onCancel() {
            }
        });
        updater.start();
    }
}
