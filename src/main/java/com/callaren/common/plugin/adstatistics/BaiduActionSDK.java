/*
 * Implements AdApi over BaiduAction. init configures the SDK with an OAID that was read from
 * shared preferences. registerEvent and payEvent log actions, and the other hooks only write to
 * the log. payEvent parses the caller's JSON, reads data.price and reports it times 100 as
 * purchase_money.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.callaren.common.api.AdApi;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.oneCore.utils.SharedPreferenceDataUtils;

import org.json.JSONObject;

public class BaiduActionSDK implements AdApi {

    /**
     * Holds the data object from the most recent payEvent and is overwritten on every call.
     */
    private JSONObject mDataJson;
    private JSONObject uploadDataJson;

    @Override
    public void init(Context context) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK init is called", "safe");
        // The OAID is read from storage rather than computed here, so whatever getStringValue
        // returns for this key is what setOaid receives.
        String oaid = SharedPreferenceDataUtils.getStringValue(context,"core_oaId");
        BaiduAction.setPrintLog(false);
        BaiduAction.setOaid(oaid);
        BaiduAction.setActivateInterval(context, 7);
        BaiduAction.setPrivacyStatus(1);
        BaiduAction.enableMarketReferrer(false);
        BaiduAction.disenableMiit(true);
    }

    @Override
    public void onResume(Activity activity) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK onResume is called", "safe");
    }

    @Override
    public void onPause(Activity activity) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK onPause is called", "safe");
    }

    @Override
    public void registerEvent(Activity activity) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK registerEvent is called", "safe");
        BaiduAction.logAction("REGISTER");
    }

    @Override
    public void payEvent(Activity activity, String dataJson) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK payEvent is called:"+dataJson, "safe");
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            // optJSONObject returns null when "data" is missing or is not an object; the price
            // then stays 0 and a purchase of 0 is still logged.
            mDataJson = jsonObject.optJSONObject("data");
            int mPrice = 0;
            if (mDataJson != null) {
                mPrice = mDataJson.optInt("price", 0);
            }
            JSONObject experienceInfoJSONObject = new JSONObject();
            // Example: {"data":{"price":6}} gives purchase_money 600. A missing or non-numeric
            // price falls back to 0 through optInt.
            experienceInfoJSONObject.put("purchase_money", mPrice * 100);
            BaiduAction.logAction("PURCHASE",experienceInfoJSONObject);
        }catch (Exception e){
            OneLogger.d("CoreAggregation", "BaiduActionSDK payEvent Exception:"+e, "safe");
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK activateApp is called", "safe");
    }

    @Override
    public void startApp(Activity activity) {
        OneLogger.d("CoreAggregation", "BaiduActionSDK startApp is called", "safe");
    }

    @Override
    public void setUserUniqueID(String userId) {
        // The user id is only written to the log and is not passed to BaiduAction.
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK setUserUniqueID is called id:"+userId, "safe");
    }

    @Override
    public String getChannel(Context context) {
        return "";
    }
}
