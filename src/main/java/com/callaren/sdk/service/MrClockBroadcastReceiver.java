/*
 * Handles the periodic broadcast sent by MrClockService's worker thread and reports playing time
 * for the logged-in user.
 */
package com.callaren.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.request.UpdateLoginTimeRequest;
import com.callaren.sdk.model.realname.MrUpdatePalyingTimeModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class MrClockBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.callaren.broadcast.MY_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        OneLogger.d("OneSdk", "MrClockBroadcastReceiver onReceive is called", "safe");
        // Other actions are ignored, and nothing is sent while no login token is stored.
        if (! ACTION.equals(intent.getAction())) return;

        String token = MrLoginTokenUtil.getLoginToken(context);
        if (TextUtils.isEmpty(token)) return;

        String userId = SharedPreferenceUtil.getUserId(context);
        // The request carries the stored user id and the fixed type string playing; the model then
        // executes it.
        UpdateLoginTimeRequest request = new UpdateLoginTimeRequest(context, userId, "playing");
        MrUpdatePalyingTimeModel model = new MrUpdatePalyingTimeModel(null, request);
        model.executeTask();
    }

}
