/*
 * Builds the exit confirmation dialog. initView sets the layout and finds the two buttons by ids
 * resolved through ResourceUtils. onClick compares the clicked view's id with those ids. The R
 * button calls onSuccess and the X button calls onFail, both with null, and the dialog is
 * dismissed after each callback.
 */
package com.callaren.onegame.layout.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.callback.MrCallback;

/**
 *
 * 退出弹出框
 *
 */

public class GameExitLayout implements View.OnClickListener {

	private Button mRbtn;
	private Activity mrAct;
	private Dialog mR2Dialog;
	/**
	 * Ids stay at zero until the first initView resolves them; later calls reuse them.
	 */
	private int mLayoutId;
	private int mRbtnId, mXbtnId;
	private Button mXbtn;
	private MrCallback callback;

	public GameExitLayout(Dialog dialog, Activity mrAct, MrCallback callback) {
		this.mR2Dialog = dialog;
		this.mrAct = mrAct;
		this.callback = callback;
	}

	/**
	 * @Title: mExit
	 * @Description:退出SDK
	 * @return: void
	 */
	private void mExit() {
		// The callback runs before dismiss, so it executes while the dialog is still showing.
		callback.onSuccess(null);
		mR2Dialog.dismiss();
	}

	/**
	 * @Title: mNoExit
	 * @Description:不退出SDK
	 * @return: void
	 */
	private void mNoExit() {
		callback.onFail(null);
		mR2Dialog.dismiss();
	}

	/**
	 * @Title: initView
	 * @Description:初始化
	 * @return: void
	 */
	public void initView() {
		OneLogger.d("OneSdk","ExitLayout begin init","safe");
		if (0 == mLayoutId) {
			mLayoutId = ResourceUtils.getResource(mrAct, "mr_exit_apk", "layout");
		}
		mR2Dialog.setContentView(mLayoutId);
		if (0 == mRbtnId) {
			mRbtnId = ResourceUtils.getResource(mrAct, "mr_exit_apk_r_btn", "id");
		}
		mRbtn = (Button) mR2Dialog.findViewById(mRbtnId);
		mRbtn.setOnClickListener(this);
		if (0 == mXbtnId) {
			mXbtnId = ResourceUtils.getResource(mrAct, "mr_exit_apk_x_btn", "id");
		}
		mXbtn = (Button) mR2Dialog.findViewById(mXbtnId);
		mXbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Matching is done by id rather than by reference, so any view whose id equals one of the
		// cached ids triggers that branch.
		int btnId = view.getId();
		if (mRbtnId == btnId) {
			mExit();
		} else if (mXbtnId == btnId) {
			mNoExit();
		}
	}
}
