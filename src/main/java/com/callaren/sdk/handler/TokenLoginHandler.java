/*
 * Starts a token login by building a loading layout on the activity and starting it with a
 * token-login presenter and the caller's callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.loading.LoginTokenPresent;
import com.callaren.sdk.view.loading.MrLoadingLayout;

public class TokenLoginHandler {
    public static void doTokenLogin2(Activity context, MrCallback<ResponseLoginData> callback) {
        OneLogger.d("OneSdk", "TokenLoginHandler doTokenLogin() is called", "safe");
        // The presenter gets the application context, while the layout keeps the activity.
        new MrLoadingLayout<ResponseLoginData>(context).startUp(new LoginTokenPresent(context.getApplicationContext()), callback);
    }
}
