/*
 * Runnable that starts the CoreAggregation login for the stored activity and callback on whichever
 * thread runs it.
 */
package com.callaren.common;

import android.app.Activity;

import com.callaren.oneCore.CoreAggregation;
import com.callaren.sdk.callback.MrCallback;

class LoginRunnable implements Runnable {
    final CommonMrSdk sdk;

    final Activity activity;
    final MrCallback callback;

    LoginRunnable(CommonMrSdk sdk, final Activity context, final MrCallback callback) {
        this.sdk = sdk;
        this.activity = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        CoreAggregation.getInstance().login(activity, callback);
    }
}
