/*
 * Contract for an ad integration that is called with the current activity at app start, on
 * lifecycle changes, on registration and on payment, and also binds a user ID and looks up a
 * channel.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;

public interface AdApi {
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
