/*
 * Wraps one HTTP request in an AsyncTask. executeTask runs HttpUtils.doRequest on a background
 * thread with the stored RequestData, and the reply string reaches the subclass's handleResponse
 * on the main thread. As with any AsyncTask, an instance executes only once.
 */
package com.callaren.oneCore.api.model;

import android.os.AsyncTask;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.inter.OneCoreBaseModelInter;
import com.callaren.oneCore.utils.http.HttpUtils;

public abstract class OneCoreBaseModel extends AsyncTask<RequestData, Void, String> implements OneCoreBaseModelInter {
	protected RequestData mRequestData;

	public OneCoreBaseModel(RequestData requestData) {
		super();
		this.mRequestData = requestData;
	}
	
	@Override
	protected String doInBackground(RequestData... params) {
		return HttpUtils.doRequest(params[0]);
	}
	
	@Override
	protected void onPostExecute(String results) {
		super.onPostExecute(results);
		handleResponse(results);
	}
	
	/**
	 * 处理请求返回的结果
	 * @param results
	 */
	protected abstract void handleResponse(String results);

	@Override
	public void executeTask() {
		execute(mRequestData);
	}

	@Override
	public boolean cancelTask() {
		// After a successful cancel, AsyncTask calls onCancelled instead of onPostExecute, so
		// handleResponse does not run.
		return cancel(true);
	}
	
}
