/*
 * Reports whether any network is connected, choosing the query by Android version: below API 21 it
 * checks the active network's NetworkInfo, and from API 21 on it walks every network from
 * getAllNetworks and stops at the first connected one.
 */
package com.callaren.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    /**
     * Android版本判断网络链接方式
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        int sdkInt = Build.VERSION.SDK_INT;
        // A null context throws here, since nothing catches it.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if(sdkInt < 21 ){
            // With no active network this is null and the result stays false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if(mNetworkInfo!=null && mNetworkInfo.isConnected()){
                isConnected = true;
            }else if(mNetworkInfo != null && mNetworkInfo.isConnected()){
            }

        }else{

            Network[] networks = mConnectivityManager.getAllNetworks();
            // Any connected network, not only the default one, makes the result true; an empty
            // array leaves it false.
            for(int i=0;i<networks.length;i++){
                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(networks[i]);
                if(networkInfo != null && networkInfo.isConnected()){
                    isConnected = true;
                    break;
                }
            }
            if(networks.length == 0){
            }
        }

        return isConnected;
    }
}
