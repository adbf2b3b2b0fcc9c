/*
 * Runs the update request on the base task and parses a non-empty reply as an UpdateApkResponse.
 * Status 0 goes to onSuccess, and everything else goes to onFail of the callback set through
 * setCallback.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.api.response.UpdateApkResponse;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

/**
 * UpdateApk
 * 
 */
public class UpdateApkModel extends OneCoreBaseModel {

	private OneCallbackInter<ResponseData> updaterCallback;
	private RequestData requestData;

	private Context context;

	public UpdateApkModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		// Empty or null text fails at once with -3000, so UpdateApkResponse never parses an empty
		// string.
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new UpdateApkResponse(results);
			int statusCode = responseData.getCode();
			// A nonzero code such as 3 is not thrown away: it and the reply's message are carried
			// in the MrError.
			if(statusCode == 0){
				onOpSuccess(responseData);
			}else{
				MrError mrError = new MrError();
				mrError.setCode(statusCode);
				mrError.setMsg(responseData.getMsg());
				onOpFail(mrError);
			}
		}
	}

	@Override
	public void onOpFail(MrError mrError) {
		// The callback receives the MrError, so it can tell the failures apart.
		updaterCallback.onFail(mrError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		updaterCallback.onSuccess(responseData);
	}

	/**
	 * Must be called before the task completes, because both outcome methods call updaterCallback
	 * directly.
	 */
	public void setCallback(OneCallbackInter callback) {
		this.updaterCallback = callback;
	}

}
