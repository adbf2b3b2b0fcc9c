/*
 * Event-reporting contract for an ad integration with the same calls: startup, lifecycle,
 * registration and payment hooks, user ID binding and a channel lookup.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;

public interface AdEventApi {
    void init(Context context);
    void activateApp(Activity activity);
    void startApp(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void registerEvent(Activity activity);
    void setUserUniqueID(String uid);
    void payEvent(Activity activity, String price);
    String getChannel(Context context);
}
