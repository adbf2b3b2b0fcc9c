/*
 * Runs the login request on the base task, parses a non-empty reply as a LoginWayResponse and
 * reports it to the callback from setCallback. Status 0 counts as success, and anything else
 * becomes an MrError.
 */
package com.callaren.oneCore.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.api.response.LoginWayResponse;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.sdk.entity.MrError;

/**
 * LoginWay - 登录
 */
public class LoginWayModel extends OneCoreBaseModel {

	private OneCallbackInter loginWayCallback;
	private RequestData requestData;

	private Context context;

	public LoginWayModel(RequestData requestData) {
		super(requestData);
		this.requestData = requestData;
		context = requestData.getContext();
	}

	@Override
	protected void handleResponse(String results) {
		if (TextUtils.isEmpty(results)) {
			onOpFail(new MrError(-3000, "response is null"));
		} else {
			ResponseData responseData = new LoginWayResponse(results);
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
		loginWayCallback.onFail(mrError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		// The cast holds because handleResponse only passes the LoginWayResponse it built. A
		// different ResponseData passed in from outside would throw ClassCastException.
		LoginWayResponse loginData = (LoginWayResponse)responseData;
		loginWayCallback.onSuccess(loginData);
	}

	/**
	 * Must be called before the task completes, since both outcome methods dereference
	 * loginWayCallback.
	 */
	public void setCallback(OneCallbackInter callback) {
		this.loginWayCallback = callback;
	}

}
