/*
 * Starts a real-name state request by wrapping the activity and the from tag in
 * RequestRealNameAntiStateData. It hands that to MrGetRealNameAntiStateModel, with null as the
 * second argument, and calls executeTask.
 */
package com.callaren.sdk.utils;

import android.app.Activity;

import com.callaren.sdk.entity.request.RequestRealNameAntiStateData;
import com.callaren.sdk.model.realname.MrGetRealNameAntiStateModel;

public class RealNameAntiUtil {

    public static void requestRealNameAnti(Activity activity, String from, String accountName,
                                          Boolean checkAbility, Integer realNameAntiOpen) {
        RequestRealNameAntiStateData realNameAntiStateData = new RequestRealNameAntiStateData(activity, from);
        MrGetRealNameAntiStateModel model = new MrGetRealNameAntiStateModel(activity, null, realNameAntiStateData);
        model.executeTask();
    }
}
