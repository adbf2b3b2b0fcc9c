/*
 * Fetches notice data on the base task and handles the reply on the main thread. A reply with a
 * broadcast id becomes a GameBroadcastDialog queued in DialogManager, and then the manager is
 * asked to show its dialogs. handleResponse reads no status code and uses no callback, and
 * onOpFail and onOpSuccess are empty and not called here.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.NoticeDataResponse;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.dialog.GameBroadcastDialog;
import com.callaren.oneCore.handle.DialogManager;
import com.callaren.sdk.entity.MrError;

/**
 * obtainNotice - 获取公告信息
 * 
 */
public class ObtainNoticeModel extends OneCoreBaseModel {

	private RequestData requestData;

	private Context context;

	public ObtainNoticeModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		NoticeDataResponse response = new NoticeDataResponse(results);
		String broadcastId = response.getBroadcastId();
		if (!TextUtils.isEmpty(broadcastId)) {
			String content = response.getContent();
			GameBroadcastDialog dialog = new GameBroadcastDialog(context,content,broadcastId);
			DialogManager.getInstance().addDialog(dialog);
		}
		// Runs whether or not a dialog was added above.
		DialogManager.getInstance().showDialogs();
	}

	@Override
	public void onOpFail(MrError mrError) {
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
	}
}
