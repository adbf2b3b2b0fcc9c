/*
 * Sends the logout request and relays its outcome unchanged to the caller's callback, printing a
 * console line on each branch. clearToken goes into the request as given; RedWebJavaScript passes
 * 1.
 */
package com.callaren.onegame.handle;

import android.content.Context;

import com.callaren.onegame.api.model.LogOutModel;
import com.callaren.onegame.api.request.LogOutRequest;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

public class LogOutHandler {
    public static void requestLogOut(Context context, int clearToken, MrCallback<ResponseData> callback) {
        LogOutRequest request = new LogOutRequest(context);
        request.setClearToken(clearToken);
        LogOutModel model = new LogOutModel(null, request);
        model.setCallback(new MrCallback<ResponseData>() {
            @Override
            public void onFail(MrError e) {
                System.out.println("测试退出失败");
                callback.onFail(e);
            }

            @Override
            public void onSuccess(ResponseData data) {
                System.out.println("测试退出");
                callback.onSuccess(data);
            }
        }) ;
        // The wrapper callback is attached before execution, so both outcomes reach the caller.
        model.executeTask();
    }
}
