/*
 * Requests payment-channel data on the base task and converts the reply into a callback result.
 * Empty replies fail with -3000. Otherwise a PayWayResponse is parsed, and its status code decides
 * success or failure.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.PayWayResponse;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

/**
 * PayWay - 支付渠道管理
 *
 */
public class PayWayModel extends OneCoreBaseModel {

	private OneCallbackInter payWayCallback;
	private RequestData requestData;

	private Context context;

	public PayWayModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new PayWayResponse(results);
			int statusCode = responseData.getCode();
			// Zero is the only success code. For example, a reply whose code is 401 yields an
			// MrError with code 401 and the reply's message.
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
		// Failure reports the error built above, with its status code and message.
		payWayCallback.onFail(mrError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {

		payWayCallback.onSuccess(responseData);
	}

	/**
	 * Has to run before the task finishes, because onOpFail and onOpSuccess call payWayCallback
	 * without a null check.
	 */
	public void setCallback(OneCallbackInter callback) {
		this.payWayCallback = callback;
	}
}
