/*
 * Drives the exit-account confirmation dialog. initView sets a layout, found by resource name, as
 * the supplied dialog's content, finds its two buttons and registers this object as their click
 * listener. The confirm button dismisses the dialog and reports onSuccess(null) to the caller's
 * callback. The cancel button dismisses it and reports onFail(null). initView must run before any
 * click can reach onClick.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrExitAccountDialog;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 
 * <p>描述：退出账号处理类</p>
 */
public class MrExitAccountLayout implements View.OnClickListener {

	private Activity mrAct;
	private int mLayoutId;
	private int mRbtnId;
	private int mXbtnId;
	private Button mRbtn;
	private Button mXbtn;
	private MrCallback callback;
	
	private MrExitAccountDialog mR2Dialog;
	public MrExitAccountLayout(MrExitAccountDialog r2Dialog, Activity act,MrCallback callback) {
		this.mR2Dialog = r2Dialog;
		this.mrAct = act;
		this.callback = callback;
	}
	
	private void mExit(){
		mR2Dialog.dismiss();
		callback.onSuccess(null);
	}
	
	private void mNoExit(){
		mR2Dialog.dismiss();
		callback.onFail(null);
	}

	public void initView() {
		OneLogger.d("OneSdk", "MrExitAccountLayout begin init", "safe");
		// Each resource id is looked up by name only while it is still 0, so later initView calls
		// reuse the cached value.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mrAct,
					"mr_exit_account");
		}
		//退出账号的布局
		mR2Dialog.setContentView(mLayoutId);
		if (mRbtnId == 0) {
			mRbtnId = ResourceUtil.getIdIdentifier(mrAct,
					"mr_exit_account_r_btn");
		}
		
		mRbtn = mR2Dialog.findViewById(mRbtnId);
		mRbtn.setOnClickListener(this);
		if (mXbtnId == 0) {
			mXbtnId = ResourceUtil.getIdIdentifier(mrAct,
					"mr_exit_account_x_btn");
		}
		//初始化确认按钮和取消按钮。
		mXbtn = mR2Dialog.findViewById(mXbtnId);
		mXbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The clicked view's id is matched against the cached button ids, and a view with any
		// other id is ignored.
		if (mRbtnId == id) {
			mExit();
		}else if(mXbtnId == id){
			mNoExit();
		}
		
	}

}
