/*
 * Sends a crash-catch request on the base task and routes the parsed reply to the callback set
 * with setCallback. That callback has to be in place before the reply arrives.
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
 * CrashCatch
 *
 */
public class CrashCatchModel extends OneCoreBaseModel {
	private SimpleDateFormat mDateFormat;

	private OneCallbackInter activateCallback;
	private RequestData requestData;

	private Context context;

	public CrashCatchModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		// TextUtils.isEmpty treats both null and "" as empty, so a missing or blank reply reports
		// code -3000 instead of being parsed.
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new CrashCatchResponse(results);
			int statusCode = responseData.getCode();
			// A zero status passes the whole response to onSuccess. A nonzero one is copied, with
			// its message, into a new MrError for onFail.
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

	public void setCallback(OneCallbackInter callback) {
		this.activateCallback = callback;
	}
}
