/*
 * Sends an order-state upload request on the base task and parses a non-empty reply as an
 * OrderStateAndUploadResponse. It reports through an MrCallback set with setCallback, which must
 * be set before the reply arrives.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.OrderStateAndUploadResponse;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

/**
 * OrderStateAndUpload
 *
 */
public class OrderStateAndUploadModel extends OneCoreBaseModel {

	private MrCallback callback;
	private RequestData requestData;

	private Context context;

	public OrderStateAndUploadModel(RequestData requestData) {
		super(requestData);
		this.mRequestData = requestData;
	}

	@Override
	protected void handleResponse(String results) {
		// Null counts as empty here, so a missing reply fails with -3000.
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new OrderStateAndUploadResponse(results);
			int statusCode = responseData.getCode();
			// Status 0 goes to onSuccess with the parsed response. Any other code, for example 2,
			// is wrapped with the server message into an MrError for onFail.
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
		callback.onFail(mrError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		callback.onSuccess(responseData);
	}

	public void setCallback(MrCallback callback) {
		this.callback = callback;
	}
}
