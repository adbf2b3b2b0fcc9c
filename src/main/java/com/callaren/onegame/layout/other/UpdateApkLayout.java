/*
 * Holds the views of the update dialog: a notification text, an RxProgressBar and a download
 * label. init has to run first because it sets the layout and finds all three views. The public
 * methods only forward values to those views and would hit null fields if called before init.
 * Clicks on the bar or the label reach onClick, which does nothing.
 */
package com.callaren.onegame.layout.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.widget.RxProgressBar;

public class UpdateApkLayout implements View.OnClickListener
{
	private Activity activity;

	private Dialog dialog;
	private MrCallback callback;
	private RxProgressBar progressBar;
	private TextView updateNotificationTv;
	private TextView updateDownOrpauseTv;
	/**
	 * Zero means the id has not been resolved yet, so each lookup happens only on the first init.
	 */
	private int updateNotificationTvId = 0;
	private int progressbarId = 0;
	private int updateDownOrpauseId = 0;
	private int isRunning = -1;
	private boolean isBroadcastUnregist = false;

	public UpdateApkLayout(Activity activity, Dialog dialog, MrCallback callback) {
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}

	/**
	 * 初始化
	 */
	public void init() {
		int layoutId = ResourceUtils.getResource(activity, "one_update_apk_layout", "layout");
		dialog.setContentView(layoutId);

		// 更新通知
		if (0 == updateNotificationTvId)
			updateNotificationTvId = ResourceUtils.getResource(activity, "one_update_notification_tv", "id");
		updateNotificationTv = (TextView) dialog.findViewById(updateNotificationTvId);

		// 进度条
		if (0 == progressbarId)
			progressbarId = ResourceUtils.getResource(activity, "one_update_rxprogressbar", "id");
		progressBar = (RxProgressBar) dialog.findViewById(progressbarId);
		// The bar starts at 100 until updateProgressbar changes it.
		progressBar.setProgress(100.0F);
		progressBar.setOnClickListener(this);

		// 下载按钮
		if (0 == updateDownOrpauseId)
			updateDownOrpauseId = ResourceUtils.getResource(activity, "one_update_downOrpause_tv", "id");
		updateDownOrpauseTv = (TextView) dialog.findViewById(updateDownOrpauseId);
		updateDownOrpauseTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * 设置进度条完成状态
	 */
	public void setFinish() {
		progressBar.setFinish();
	}

	/**
	 * 设置通知内容
	 */
	public void setNotificationText(String s) {
		updateNotificationTv.setText(s);
	}

	/**
	 * 设置滚动条暂停/继续状态
	 */
	public void setStop(Boolean isStop) {
		progressBar.setStop(isStop);
	}

	/**
	 * 设置下载按钮内容
	 */
	public void setUpdateDownOrpauseText(String s) {
		// The label wraps the size text, so "3.2M" is shown as "下载(3.2MB)".
		updateDownOrpauseTv.setText("下载(" + s+"B)");
	}

	/**
	 * 更新滚动条长度
	 */
	public void updateProgressbar(int i) {
		progressBar.setProgress(i);
	}

}
