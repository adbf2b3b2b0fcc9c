/*
 * Implements AdApi over ReYun Tracking. init passes the app key and channel id from MateData, and
 * activateApp and startApp send named events. registerEvent registers the user id that
 * setUserUniqueID stored, and payEvent reports a payment. onResume and onPause only write to the
 * log.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdApi;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;

public class ReYunActionSDK implements AdApi {

    private JSONObject mDataJson;
    /**
     * Written by setUserUniqueID and read by registerEvent. If registerEvent runs first, null is
     * what gets registered.
     */
    private String userId;

    @Override
    public void init(Context context) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK init is called", "safe");
        Tracking.initWithKeyAndChannelId(context, MateData.getReYunAppKey(context), MateData.getReYunChannelId(context));

    }

    @Override
    public void onResume(Activity activity) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK onResume is called,but do nothing", "safe");
    }

    @Override
    public void onPause(Activity activity) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK onPause is called,but do nothing", "safe");
    }

    @Override
    public void registerEvent(Activity activity) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK registerEvent is called", "safe");
        Tracking.setRegisterWithAccountID(userId);
    }

    @Override
    public void payEvent(Activity activity, String dataJson) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK payEvent is called", "safe");
        // Declared outside the try so that a payment, with amount 0, is still reported when
        // parsing fails.
        int mPrice=0;
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            mDataJson = jsonObject.optJSONObject("data");
            if (mDataJson != null) {
                mPrice = mDataJson.optInt("price", 0);
            }
        }catch (Exception e){
            OneLogger.d("CoreAggregation", "ReYunActionSDK payEvent Exception:"+e, "safe");
            e.printStackTrace();
        }
        // The first argument is the current time in milliseconds as text, and the currency is
        // fixed to CNY. The price is not scaled, so price 6 is sent as 6.
        Tracking.setPayment(String.valueOf(System.currentTimeMillis()),"undefined","CNY",mPrice);
    }

    @Override
    public void activateApp(Activity activity) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK activateApp is called", "safe");
        Tracking.setEvent("activateApp");
    }

    @Override
    public void startApp(Activity activity) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK startApp is called", "safe");
        Tracking.setEvent("startApp");
    }

    @Override
    public void setUserUniqueID(String userId) {
        OneLogger.d("CoreAggregation", "ReYunActionSDK setUserUniqueID is called", "safe");
        // The id is only stored; nothing goes to Tracking until registerEvent runs.
        this.userId=userId;
    }

    @Override
    public String getChannel(Context context) {
        return "";
    }
}
