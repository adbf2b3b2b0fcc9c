/*
 * Shows a dialog with a message and a single button that ends the game process when tapped.
 * initView inflates the layout into the dialog, sets the message text and attaches the click
 * handler; the presenter and state hooks do nothing.
 */
package com.callaren.sdk.view.simulator;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.AppUtils;
import com.callaren.sdk.dialog.MrSimulatorDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrSimulatorLayout extends MrBaseLayout {

	private MrSimulatorDialog mR2Dialog;

	private Activity act;
	private String msg;

	/**
	 * Resource ids use 0 to mean "not yet resolved". Each id is looked up by name once, and later
	 * initView calls reuse it.
	 */
	private int mSimulatorCloseId;
	private TextView mSimulatorCloseButton;

	private int mSimulatorTextViewId;
	private TextView mSimulatorTextView;

	private int mLayoutId;


	public MrSimulatorLayout(MrSimulatorDialog r2Dialog, Activity ctx, String msg) {
		super(ctx);
		act = ctx;
		mR2Dialog = r2Dialog;
		this.msg = msg;
	}

	@Override
	protected void initPresenter() { }

	@Override
	protected void initView() {
		OneLogger.d("OneSdk", "MrSimulatorLayout begin init", "safe");

		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_simulator");
		}
		mR2Dialog.setContentView(mLayoutId);

		if (mSimulatorCloseId == 0) {
			mSimulatorCloseId = ResourceUtil.getIdIdentifier(mCtx, "mr_simulator_layout_button");
		}
		mSimulatorCloseButton = (TextView) mR2Dialog.findViewById(mSimulatorCloseId);

		if (mSimulatorTextViewId == 0) {
			mSimulatorTextViewId = ResourceUtil.getIdIdentifier(mCtx, "mr_simulator_layout_textView");
		}
		mSimulatorTextView = (TextView) mR2Dialog.findViewById(mSimulatorTextViewId);
		mSimulatorTextView.setText(msg);
		//监听
		mSimulatorCloseButton.setOnClickListener(this);
	}

	@Override
	protected void restoreState() { }

	@Override
	protected void saveState() { }

	/**
	 * The close button exits the whole game process through the activity passed to the
	 * constructor.
	 */
	@Override
	public void onClick(View v) {
		if(mSimulatorCloseButton == v){
			//立即退出
			AppUtils.exitGameProcess(this.act);
		}
	}

	@Override
	protected void onLoadingDialogCancel() {

	}

	@Override
	public void onPresentError(int requestId, MrError error) { }

	@Override
	public void onPresentSuccess(int requestId, ResponseData data) { }

}
