/*
 * Runs an activation request through the base task and turns the raw reply into a callback result.
 * An empty reply fails with code -3000. Otherwise the text is parsed as a CrashCatchResponse, and
 * its status code decides between success and failure. setCallback must be called before the task
 * finishes, because both outcomes go straight to the stored callback.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.CrashCatchResponse;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

import java.text.SimpleDateFormat;

/**
 * Activate - 激活
 *
 */
public class ActivateModel extends OneCoreBaseModel {
	private SimpleDateFormat mDateFormat;

	private OneCallbackInter<ResponseData> activateCallback;
	private RequestData requestData;

	private Context context;

	public ActivateModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new CrashCatchResponse(results);
			int statusCode = responseData.getCode();
			// Only 0 counts as success. Any other code, say 5, becomes an MrError carrying 5 and
			// the server's message.
			if (statusCode == 0) {
				onOpSuccess(responseData);
			} else {
				MrError mrError = new MrError();
				mrError.setCode(statusCode);
				mrError.setMsg(responseData.getMsg());
				onOpFail(mrError);
			}
		}
	}

	@Override
	public void onOpFail(MrError mrError) {
		activateCallback.onFail(mrError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		activateCallback.onSuccess(responseData);
	}

	public void setCallback(OneCallbackInter<ResponseData> callback) {
		this.activateCallback = callback;
	}
}
