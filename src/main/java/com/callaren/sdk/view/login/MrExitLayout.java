/*
 * Drives the quit-game confirmation dialog, using the same confirm/cancel wiring as the
 * exit-account dialog. Confirming dismisses the dialog. If the cached login flag is TRUE, it also
 * starts a logout request whose success stops the game clock service. It then reports
 * onSuccess(null) and calls AppUtils.exitGameProcess. Cancelling dismisses the dialog and reports
 * onFail(null). initView must run first so that the button ids onClick compares against are set.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.handle.LogOutHandler;
import com.callaren.onegame.utils.AppUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrExitDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 
 * <p>描述：退出游戏处理类</p>
 * <p> 功能：1.初始化退出游戏布局</p>
 * 		 <p>		2.退出游戏的确认</p>
 * 		 <p>		3.退出游戏的取消</p>
 * 		 <p>		4.约束UI交互动作</p>
 */
public class MrExitLayout implements View.OnClickListener {

	private Activity mrAct;
	private int mLayoutId;
	private int mRbtnId;
	private int mXbtnId;
	private Button mRbtn;
	private Button mXbtn;
	private MrCallback callback;
	
	private MrExitDialog mR2Dialog;
	public MrExitLayout(MrExitDialog r2Dialog, Activity act,MrCallback callback) {
		this.mR2Dialog = r2Dialog;
		this.mrAct = act;
		this.callback = callback;
	}
	
	private void mExit(){
		mR2Dialog.dismiss();
		// Only a cached login flag equal to Boolean.TRUE sends the logout request. Any other value
		// skips straight to notifying the caller and exiting.
		if(OSDataCache.getIsUserLogin().equals(Boolean.TRUE)){
			SharedPreferenceUtil.getUserId(mrAct);
			LogOutHandler.requestLogOut(mrAct,0,new MrCallback<ResponseData>(){

				@Override
				public void onSuccess(ResponseData t) {
					GameClockHandler.stopService(OSDataCache.getGameClockActivity());
				}

				@Override
				public void onFail(MrError error) {
				}

			});
		}
		
		// These two calls run right after requestLogOut returns, without waiting for its callback.
		// The caller is told of success before the process exit is requested.
		callback.onSuccess(null);
		AppUtils.exitGameProcess(mrAct);
	}
	
	private void mNoExit(){
		mR2Dialog.dismiss();
		callback.onFail(null);
	}

	public void initView() {
		OneLogger.d("OneSdk", "MrExitLayout begin init", "safe");
		// Resource ids are resolved by name once, while still 0, and then reused on later initView
		// calls.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mrAct,
					"mr_exit_apk");
		}
		//退出应用的布局
		mR2Dialog.setContentView(mLayoutId);
		if (mRbtnId == 0) {
			mRbtnId = ResourceUtil.getIdIdentifier(mrAct,
					"mr_exit_apk_r_btn");
		}
		
		mRbtn = mR2Dialog.findViewById(mRbtnId);
		mRbtn.setOnClickListener(this);
		if (mXbtnId == 0) {
			mXbtnId = ResourceUtil.getIdIdentifier(mrAct,
					"mr_exit_apk_x_btn");
		}
		//初始化确认按钮和取消按钮。
		mXbtn = mR2Dialog.findViewById(mXbtnId);
		mXbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks are routed by comparing the view id with the cached ids, and views with other ids
		// do nothing.
		if (mRbtnId == id) {
			mExit();
		}else if(mXbtnId == id){
			mNoExit();
		}
		
	}

}
