/*
 * Starts one of two user queries, by account or by token, and forwards each result to the attached
 * view. The result is tagged with the code of the query started last: 100 for user info, 101 for
 * user detail. Both models call back into this presenter, and results that arrive after detachView
 * are dropped.
 */
package com.callaren.sdk.present.loading;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.QueryUserDetailRequest;
import com.callaren.sdk.entity.request.QueryUserInfoRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.query.QueryUserDetailModel;
import com.callaren.sdk.model.query.QueryUserInfoModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/*
    纯查用户信息
 */
public class QueryUserDetailPresent implements MrBasePresent {

	private Context context;
	private MrBaseView view;
	private MrBaseModel userInfoModel, userDetailModel;
	private int requestCode;

	public QueryUserDetailPresent(Context context) {
		this.context = context;
	}

	public void queryUserInfo(String account) {

		// requestCode is shared by both queries, so if both run at once, each result is reported
		// under whichever code was set last.
		requestCode = 100;

		QueryUserInfoRequest queryUserInfoReq = new QueryUserInfoRequest(context, account);
		userInfoModel = new QueryUserInfoModel(context, this, queryUserInfoReq);
		userInfoModel.executeTask();
	}

	public void queryUserDetail(String token) {
		requestCode = 101;
		QueryUserDetailRequest queryUserDetailInfoReq = new QueryUserDetailRequest(context, token);
		userDetailModel = new QueryUserDetailModel(context, this, queryUserDetailInfoReq);
		userDetailModel.executeTask();
	}

	@Override
	public void attachView(MrBaseView view) {
		this.view = view;
	}

	@Override
	public void cancelTask(int requestCode) {
		// Evaluates isViewAttached and discards the result; no running query is stopped.
		isViewAttached();
	}

	@Override
	public void detachView(MrBaseView view) {
		this.view = null;
	}

	@Override
	public boolean isViewAttached() {
		return view != null;
	}

	@Override
	public void onModelSuccess(ResponseData result) {
		OneLogger.d("OneSdk", "Query Model on success", "safe");
		if (isViewAttached()) {
			view.dismissLoading();
			// For example, after queryUserDetail a success arrives here as onPresentSuccess(101,
			// result).
			view.onPresentSuccess(requestCode, result);
		}
	}

	@Override
	public void onModelFail(MrError error) {
		OneLogger.d("OneSdk", "QueryUserDetailInfo Model on fail", "safe");
		if (isViewAttached()) {
			view.dismissLoading();
			view.onPresentError(requestCode, error);
		}
	}
}
