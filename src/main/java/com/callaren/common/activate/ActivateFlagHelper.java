/*
 * Sends an activation request only when the flag stored on the device does not match
 * ApiUrls.activateFlag; otherwise it only logs. The request is built from ActivateRequestData and
 * run by MrActivateModel.
 */
package com.callaren.common.activate;

import android.content.Context;

import com.callaren.common.entity.request.ActivateRequestData;
import com.callaren.common.url.ApiUrls;
import com.callaren.sdk.model.activate.MrActivateModel;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;

public class ActivateFlagHelper {
    public static void activate2(Context context) {
        MrLogger.d("ActivateFlagHelper activate() is called");

        if (isActivated(context)) {
            MrLogger.d("The device was already activated");
        } else {
            MrLogger.d("The device is not activated");

            // make "upload activate flag" request

            ActivateRequestData uploadActivateRequestData = new ActivateRequestData(context);
            MrActivateModel mrActivateModel = new MrActivateModel(context, uploadActivateRequestData);
            mrActivateModel.executeTask();
        }
    }

    private static boolean isActivated(Context context) {
        // The expected value is on the left, so a null stored flag gives false, meaning not
        // activated, rather than an exception.
        return ApiUrls.activateFlag.equals(MrActivateFlagUtil.getFlag(context));
    }
}
