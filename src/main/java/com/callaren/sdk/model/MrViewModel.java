/*
 * Base for request models: executeTask passes the stored RequestData to AsyncTask, doInBackground
 * sends it through HttpUtils2 off the main thread, and onPostExecute hands the reply string to the
 * subclass's handleResponse on the main thread.
 */
package com.callaren.sdk.model;

import android.os.AsyncTask;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.HttpUtils2;

public abstract class MrViewModel extends AsyncTask<RequestData,Void,String> implements MrBaseModel {
    protected RequestData mRequestData;
    protected MrBasePresent mR2Present;

    public MrViewModel(MrBasePresent present, RequestData requestData) {
        mR2Present = present;
        mRequestData = requestData;
    }

    @Override
    public boolean cancelTask() {
        return cancel(true);
    }

    @Override
    public void executeTask() {
        // An AsyncTask runs only once, so each model instance serves a single request.
        execute(mRequestData);
    }

    @Override
    protected String doInBackground(RequestData... params) {
        return HttpUtils2.request(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        handleResponse(result);
    }

    protected abstract void handleResponse(String string);
}
