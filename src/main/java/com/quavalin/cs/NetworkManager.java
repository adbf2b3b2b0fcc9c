/*
 * Watches the device's default network for the lifetime of one MainActivity. The constructor
 * registers a default-network callback with ConnectivityManager. onAvailable and onLost hop to the
 * UI thread and call onNetworkStatusChanged with two flags: connected and on Wi-Fi. An
 * application-wide lifecycle callback waits for that activity's destruction. It then unregisters
 * both the network callback and itself. isAvailable and isWifi can also be called directly to ask
 * for the current state.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import com.callaren.sdk.utils.NetworkUtils;

/**
 * Watches connectivity and tells the activity of each change.
 */
public class NetworkManager {
    private final Context context;
    private final ConnectivityManager connectivityManager;

    public NetworkManager(MainActivity activity) {
        context = activity;
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Connected is reported as true without asking, since a network just became the
                // default.
                activity.runOnUiThread(() -> activity.onNetworkStatusChanged(true, isWifi()));
            }

            @Override
            public void onLost(Network network) {
                // Losing one network does not mean being offline, so availability is checked again
                // here.
                activity.runOnUiThread(() -> activity.onNetworkStatusChanged(isAvailable(), isWifi()));
            }
        };
        // The callback starts at construction, so each NetworkManager instance adds one
        // registration.
        connectivityManager.registerDefaultNetworkCallback(callback);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Every activity of the app passes through here; only the one this manager was
                // built for ends the watch.
                if (destroyed == activity) {
                    connectivityManager.unregisterNetworkCallback(callback);
                    // Removing this callback too means the application no longer holds a reference
                    // to the destroyed activity.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public boolean isAvailable() {
        return NetworkUtils.isNetworkConnected(context);
    }

    public boolean isWifi() {
        // When there is no active network, or its capabilities are unavailable, capabilities is
        // null and the answer is false.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
