package com.quavalin.cs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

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
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                activity.runOnUiThread(() -> activity.onNetworkStatusChanged(true, isWifi()));
            }

            @Override
            public void onLost(Network network) {
                activity.runOnUiThread(() -> activity.onNetworkStatusChanged(isAvailable(), isWifi()));
            }
        });
    }

    public boolean isAvailable() {
        return NetworkUtils.isNetworkConnected(context);
    }

    public boolean isWifi() {
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
