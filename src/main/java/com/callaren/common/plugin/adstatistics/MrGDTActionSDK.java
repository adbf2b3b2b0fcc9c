/*
 * Implements AdApi over GDTAction. init reads an action-set id and secret key from MateData and
 * starts the SDK. onResume logs a START_APP action, registerEvent and setUserUniqueID forward to
 * GDTAction, and payEvent reports a weighted purchase value. getChannel reads the channel through
 * ChannelReaderUtil and falls back to an empty string.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.api.AdApi;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;
import com.qq.gdt.action.GDTAction;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import org.json.JSONObject;

public class MrGDTActionSDK implements AdApi {
    public static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Keeps the data object from the latest payEvent and is replaced on each call.
     */
    private JSONObject mDataJson;

    @Override
    public void init(Context context) {
        String gdtUserActionSetId = MateData.getGdtUserActionSetId(context);
        String gdtAppSecretKey = MateData.getGdtAppSecretKey(context);
        OneLogger.d("CoreAggregation", "MrGDTActionSDK init is called：" + gdtUserActionSetId, "safe");
        // The application context is passed so the SDK is not given an Activity; start is called
        // only after init has received the credentials.
        GDTAction.init(context.getApplicationContext(), gdtUserActionSetId, gdtAppSecretKey);
        GDTAction.start();
    }

    @Override
    public void onResume(Activity activity) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK onResume is called", "safe");
        // A START_APP action is sent on every resume, not once per launch; startApp itself only
        // writes to the log.
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onPause(Activity activity) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK onPause is called, but It do nothing", "safe");
    }

    @Override
    public void registerEvent(Activity activity) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK startApp is called", "safe");
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void payEvent(Activity activity, String dataJson) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK payEvent is called：" + dataJson, "safe");
        try {
            JSONObject purchaseData = new JSONObject();
            JSONObject jsonObject = new JSONObject(dataJson);
            mDataJson = jsonObject.optJSONObject("data");
            // When "data" is missing or is not an object, no PURCHASE action is logged at all.
            if (mDataJson != null) {
                int mPrice = mDataJson.optInt("price", 0);
                // Example: price 6 with pay weights "2" gives values 100 * 6 * 2 = 1200. With no
                // weights setting, weights stays 1 and the value is 600.
                int weights = 1;
                String pw = MateData.getPayWeights(activity);
                if (!TextUtils.isEmpty(pw)) {
                    // A non-numeric weights setting throws NumberFormatException, which is caught
                    // below, so no purchase is logged.
                    weights = Integer.parseInt(pw);
                }
                // With a price of 0 the values key is left out, but PURCHASE is still logged with
                // an empty object.
                if (mPrice != 0) {
                    purchaseData.put("values",100 * mPrice * weights);
                }
                GDTAction.logAction("PURCHASE",purchaseData);
            }
        } catch (Exception e) {
            OneLogger.d("CoreAggregation", "ReYunActionSDK payEvent Exception:" + e, "safe");
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK activateApp is called, but do nothing", "safe");
    }

    @Override
    public void startApp(Activity activity) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK startApp is called", "safe");
    }

    @Override
    public void setUserUniqueID(String userId) {
        OneLogger.d("CoreAggregation", "MrGDTActionSDK setUserUniqueID is called, but It do nothing", "safe");
        // The user id is passed on to GDTAction.
        GDTAction.setUserUniqueId(userId);
    }

    @Override
    public String getChannel(Context context) {
        // A null or empty channel becomes "", so callers never receive null.
        String mChannel = ChannelReaderUtil.getChannel(context);
        if (TextUtils.isEmpty(mChannel)) {
            return "";
        } else {
            return mChannel;
        }
    }
}
