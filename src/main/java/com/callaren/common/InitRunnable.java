/*
 * Runnable that prepares the SDK for an activity. Unless MetadataHelper.isCloseSplashDialog
 * returns true for the activity, it first replays the create, start and resume steps through
 * openApp, and then initializes CoreAggregation.
 */
package com.callaren.common;

import android.app.Activity;

import com.callaren.oneCore.CoreAggregation;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.utils.MetadataHelper;

class InitRunnable implements Runnable {
    final CommonMrSdk sdk;
    final Activity activity;
    final MrInitEntity entity;
    final MrCallback callback;

    InitRunnable(CommonMrSdk sdk, final Activity context, final MrInitEntity entity, final MrCallback callback) {
        this.sdk = sdk;
        this.activity = context;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!MetadataHelper.isCloseSplashDialog(activity)) {
            sdk.openApp(activity);
        }

        // Initialization runs in both cases; only the lifecycle replay depends on the metadata
        // check.
        CoreAggregation.getInstance().init(activity, entity, callback);
    }
}
