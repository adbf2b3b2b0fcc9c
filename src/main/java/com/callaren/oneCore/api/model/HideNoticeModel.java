/*
 * Sends its request through the base task but does nothing with the reply. handleResponse,
 * onOpFail and onOpSuccess are all empty, so the network call is the request's only effect.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.sdk.entity.MrError;

/**
 * HideNotice
 * 
 */
public class HideNoticeModel extends OneCoreBaseModel{
	Context mCtx;
	private RequestData requestData;

	private Context context;

	public HideNoticeModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {

	}

	@Override
	public void onOpFail(MrError mrError) {
		
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {

	}
}
