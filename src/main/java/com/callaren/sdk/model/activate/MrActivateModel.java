/*
 * Sends an activation request on a one-off background thread and, when the reply's code is 0,
 * records an activation flag and time through MrActivateFlagUtil. No presenter is held: the
 * callback methods have empty bodies, and other codes leave nothing behind.
 */
package com.callaren.sdk.model.activate;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.AntiAddictResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.utils.HttpUtils2;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MrActivateModel implements MrBaseModel {

    private RequestData requestData;
    private Context context;

    public MrActivateModel(Context context, RequestData data) {
        requestData = data;
        this.context = context;
    }

    private void handleActivateResponse(String str) {
        // Runs on the executor thread, not the main thread, so the flag writes happen there too.
        AntiAddictResponse response = new AntiAddictResponse(str);
        int code = response.getCode();
        if(code == 0){
            MrLogger.d("Activate successfully");
            MrActivateFlagUtil.saveFlag2(context);
            MrActivateFlagUtil.saveActivateTime(context);
        }
    }

    @Override
    public boolean cancelTask() {
        // Returning false reports that nothing was cancelled; the background request cannot be
        // stopped from here.
        return false;
    }

    @Override
    public void executeTask() {
        // A new single-thread executor per call; calling shutdown right after submitting lets the
        // queued request finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtils2.request(requestData);
                handleActivateResponse(result);
            }
        });
        executor.shutdown();
    }

    @Override
    public void onOpFail(MrError error) {
    }

    @Override
    public void onOpSuccess(ResponseData data) {

    }
}
