/*
 * Implements AdApi on top of GDTTracker. init, registerEvent, payEvent and activateApp pass the
 * application context to the tracker. The other hooks only write to the log, and getChannel
 * returns an empty string.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdApi;
import com.callaren.oneCore.utils.OneLogger;
import com.qq.e.track.GDTTracker;

public class AdTencentSDK implements AdApi {

    @Override
    public void init(Context context) {
        // The application context is passed instead of the caller's context, so the tracker is
        // never handed an Activity that may later be destroyed.
        GDTTracker.init(context.getApplicationContext(), "ANDROID");
        OneLogger.d("CoreAggregation", "AdTencentSDK init is called", "safe");
    }

    @Override
    public void onResume(Activity activity) {
        OneLogger.d("CoreAggregation", "AdTencentSDK onResume is called, but It do nothing", "safe");
    }

    @Override
    public void onPause(Activity activity) {
        OneLogger.d("CoreAggregation", "AdTencentSDK onPause is called, but It do nothing", "safe");
    }

    @Override
    public void registerEvent(Activity activity) {
        // Only the fixed event name is sent; nothing from the activity is reported.
        GDTTracker.logEvent(activity.getApplicationContext(), "MOBILEAPP_REGISTER");
        OneLogger.d("CoreAggregation", "AdTencentSDK registerEvent is called", "safe");
    }

    @Override
    public void payEvent(Activity activity, String dataJson) {
        // The pay data is ignored and only the event name is sent, so no amount reaches the
        // tracker from this backend.
        GDTTracker.logEvent(activity.getApplicationContext(), "MOBILEAPP_COST");
        OneLogger.d("CoreAggregation", "AdTencentSDK payEvent is called", "safe");
    }

    @Override
    public void activateApp(Activity activity) {
        GDTTracker.activateApp(activity.getApplicationContext());
        OneLogger.d("CoreAggregation", "AdTencentSDK activateApp is called", "safe");
    }

    @Override
    public void startApp(Activity activity) {
        OneLogger.d("CoreAggregation", "AdTencentSDK startApp is called, but It do nothing", "safe");
    }

    @Override
    public void setUserUniqueID(String userId) {
        OneLogger.d("CoreAggregation", "AdTencentSDK setUserUniqueID is called, but It do nothing", "safe");
    }

    @Override
    public String getChannel(Context context) {
        // This backend has no channel source, so CommonMrAdSdk.getChannel returns an empty string
        // when this class is the one configured.
        return "";
    }
}
