/*
 * Reports an app activation to the server at most once per install, using two markers: a
 * shared-preference value one_app_activate equal to "1", and an older file whose content decrypts
 * to ACTIVATE_FLAG. When neither marker is found, it sends an ActivateRequest and writes the
 * preference at once, without waiting for the result, so a failed request is not retried on a
 * later launch. When only the old file marker exists, it just writes the preference, carrying the
 * older state forward without a new report.
 */
package com.callaren.onegame.handle;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.onegame.api.model.ActivateModel;
import com.callaren.onegame.api.request.ActivateRequest;
import com.callaren.onegame.utils.SecurityUtil;
import com.callaren.onegame.utils.SharedPreferenceDataUtil;
import com.callaren.onegame.utils.file.AppFileUtils;
import com.callaren.onegame.utils.security.MD5Utils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.MrLogger;

public class ActivateFlagHandler {

    /**
     * Passed through MD5Utils.encrypt to get the name of the older marker file.
     */
    private static String File_flag = "r2activateflagsavename";
    private static String ACTIVATE_FLAG = "R2CNACTIVATEFLAG";

    public static void activate(Activity activity) {
        Boolean newActivate = newActivateCheck(activity);
        Boolean oldActivate = oldActivateCheck(activity);

        if ((!newActivate) && (!oldActivate)) {
            ActivateRequest request = new ActivateRequest(activity);
            ActivateModel model = new ActivateModel(null, request);
            model.setCallback(new MrCallback<ResponseData>() {
                @Override
                public void onSuccess(ResponseData model) {
                    MrLogger.d("上报接口请求成功");
                }

                @Override
                public void onFail(MrError error) {
                    MrLogger.d("上报接口请求失败");
                }
            });
            model.executeTask();
            writeActivate(activity);
        } else if (oldActivate && (!newActivate)) {
            writeActivate(activity);
        }

    }

    private static Boolean newActivateCheck(Activity activity) {
        String value = SharedPreferenceDataUtil.getStringValue(activity, "one_app_activate");
        Boolean newActivate = false;
        // isEmpty also covers null, so a missing key counts as not activated.
        if (!TextUtils.isEmpty(value) && value.equals("1")) {
            newActivate = true;
        }
        return newActivate;
    }

    private static Boolean oldActivateCheck(Activity activity) {
        String fileName = MD5Utils.encrypt(File_flag);
        String fileContent = AppFileUtils.getContent(activity, fileName);
        Boolean oldActivate = false;
        if (!TextUtils.isEmpty(fileContent)) {
            // A decryption failure is printed and treated as no old marker, which leads to a fresh
            // report.
            try {
                String decryptContent = SecurityUtil.opensslDecrypt(fileContent, "YOUR_OPENSSL_KEY");
                oldActivate = (ACTIVATE_FLAG.equals(decryptContent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oldActivate;
    }

    private static void writeActivate(Activity activity) {
        SharedPreferenceDataUtil.putStringValue(activity, "one_app_activate", "1");
    }
}
