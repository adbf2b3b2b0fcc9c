/*
 * Performs the initialization request on the base task and parses a non-empty reply as an
 * InitWayResponse. Status 0 goes to onSuccess, and every other outcome goes to onFail of the
 * callback given through setCallback.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.InitWayResponse;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

import java.text.SimpleDateFormat;

/**
 * InitWay - 初始化
 *
 */
public class InitWayModel extends OneCoreBaseModel {
	private SimpleDateFormat mDateFormat;

	private OneCallbackInter initCallback;
	private RequestData requestData;

	private Context context;

	public InitWayModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		// An empty or null reply fails with -3000 and is never handed to the parser.
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new InitWayResponse(results);
			int statusCode = responseData.getCode();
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
		// initCallback is null until setCallback runs, so the callback must be set before
		// executeTask delivers a result.
		initCallback.onFail(mrError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		initCallback.onSuccess(responseData);
	}

	public void setCallback(OneCallbackInter callback) {
		this.initCallback = callback;
	}
}
