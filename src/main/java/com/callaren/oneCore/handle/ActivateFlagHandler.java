/*
 * Decides whether to send the one-time activation report. It checks a SharedPreferences flag and a
 * legacy encrypted file flag, and sends the report through ActivateModel only when neither is set.
 * It then stores the new flag. When the new flag is already set, activate returns without writing
 * or sending anything. When only the legacy file shows activation, the state is carried over by
 * writing the new flag without reporting.
 */
package com.callaren.oneCore.handle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.model.ActivateModel;
import com.callaren.oneCore.api.request.ActivateRequest;
import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.oneCore.dataStorage.sharedPreference.OneSharedData;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.oneCore.utils.file.AppFileUtils;
import com.callaren.oneCore.utils.security.MD5Utils;
import com.callaren.oneCore.utils.security.SecurityUtil;
import com.callaren.sdk.entity.MrError;

/**
 * 激活逻辑处理类
 * 老逻辑读取文件中的激活标识，新逻辑使用SharedPreferences保存激活状态
 */
public class ActivateFlagHandler {
    /**
     * Plain text the legacy file must decrypt to for oldActivateCheck to return true.
     */
    private static String ACTIVATE_FLAG = "R2CNACTIVATEFLAG";//设置激活标识内容
    /**
     * Legacy file name; the file is looked up under the MD5 of this string, not the raw text.
     */
    private static String File_flag = "r2activateflagsavename";

    /**
     * 激活逻辑
     */
    public static void activate(Context context) {
        // Both checks always run before branching, so the legacy file is read even when the new
        // flag alone would decide the outcome.
        Boolean newActivate = ActivateFlagHandler.newActivateCheck(context);//新逻辑
        Boolean oldActivate = ActivateFlagHandler.oldActivateCheck(context);//老逻辑
        // First activation: the context is cast to Activity for the request, so callers must pass
        // an Activity or this cast throws.
        if (!newActivate && !oldActivate) {
            //首次激活 存储状态开启上报
            ActivateRequest activateRequest = new ActivateRequest((Activity) context);
            ActivateModel activateModel = new ActivateModel(activateRequest);
            activateModel.setCallback(new OneCallbackInter<ResponseData>() {
                @Override
                public void onFail(MrError error) {
                    OneLogger.e("CoreAggregation", "OneSDK激活上报接口请求失败:" + error, "safe");
                }

                @Override
                public void onSuccess(ResponseData response) {
                    OneLogger.e("CoreAggregation", "OneSDK激活上报接口请求成功:", "safe");
                }
            });
            // writeActivate below runs whatever the report's result turns out to be, so a failed
            // report is not sent again by a later call.
            activateModel.executeTask();
        } else if(oldActivate && !newActivate){//老逻辑激活过，新逻辑没有激活过，直接走数据保存逻辑
            //以前激活过 存储状态
        } else if(newActivate){//新逻辑激活过 直接返回
            // Returning here is what skips writeActivate; the other two branches fall through to
            // it.
            return;
        }
        ActivateFlagHandler.writeActivate(context);
    }

    /**
     * Returns TRUE only when the stored activation value equals "1"; an empty or other value gives
     * FALSE.
     */
    private static Boolean newActivateCheck(Context context) {
        String ss1 = OneSharedData.getActivate(context);
        String ss2 = OneSharedData.getActivate(context);
        if (!TextUtils.isEmpty(ss1) && ss1.equals("1")) {
            return Boolean.TRUE;
        } else if (!TextUtils.isEmpty(ss2) && ss1.equals("1")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * A missing or empty legacy file, an exception while decrypting, or decrypted text other than
     * ACTIVATE_FLAG all give false.
     */
    private static Boolean oldActivateCheck(Context context) {
        boolean isActivate = false;
        String saveContent = AppFileUtils.getContent(context, MD5Utils.encrypt(File_flag));
        if (!TextUtils.isEmpty(saveContent)) {
            try {
                String saveData = SecurityUtil.opensslDecrypt(saveContent, "YOUR_AES_KEY_16B");

                isActivate = ACTIVATE_FLAG.equals(saveData);
            } catch (Exception e) {
                e.printStackTrace();
                isActivate = false;
            }
        }
        return isActivate;
    }


    /**
     * Stores "1", the exact value newActivateCheck compares against.
     */
    private static void writeActivate(Context context) {
        OneSharedData.setActivate(context, "1");
    }

}
