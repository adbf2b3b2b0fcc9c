/*
 * Implements AdApi over PAPAction. init passes the app id and secret key from MateData,
 * registerEvent and payEvent report through PAPActionHelper, and the other hooks only write to the
 * log. payEvent reads data.price and reports it only when it is nonzero.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdApi;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import org.json.JSONObject;

public class PAPActionSDK implements AdApi {

    /**
     * Holds the data object from the most recent payEvent and is overwritten on each call.
     */
    private JSONObject mDataJson;

    @Override
    public void init(Context context) {
        OneLogger.d("CoreAggregation", "PAPActionSDK init is called", "safe");
        // The credentials are read from MateData each time init runs.
        PAPAction.init(context, MateData.getPapaAppPmId(context), MateData.getPapaAppSecretKey(context), false);
    }

    @Override
    public void onResume(Activity activity) {
        OneLogger.d("CoreAggregation", "PAPActionSDK onResume is called", "safe");
    }

    @Override
    public void onPause(Activity activity) {
        OneLogger.d("CoreAggregation", "PAPActionSDK onPause is called", "safe");
    }

    @Override
    public void registerEvent(Activity activity) {
        OneLogger.d("CoreAggregation", "PAPActionSDK registerEvent is called", "safe");
        PAPActionHelper.onEventRegister(3, true);
    }

    @Override
    public void payEvent(Activity activity, String dataJson) {
        OneLogger.d("CoreAggregation", "PAPActionSDK payEvent is called："+dataJson, "safe");
        try {
            // Malformed JSON throws here and is caught below, so nothing is reported for that
            // call.
            JSONObject jsonObject = new JSONObject(dataJson);
            mDataJson = jsonObject.optJSONObject("data");
            if (mDataJson != null) {
                int mPrice = mDataJson.optInt("price", 0);
                // A zero price, a missing price or a missing data object reports nothing. For
                // example, {"data":{"price":30}} sends 30 unchanged, with none of the times-100
                // scaling the Baidu and GDT backends apply.
                if(mPrice != 0){
                    PAPActionHelper.onEventOrderWay(2, mPrice,true);
                }
            }
        }catch (Exception e){
            OneLogger.d("CoreAggregation", "ReYunActionSDK payEvent Exception:"+e, "safe");
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {
        OneLogger.d("CoreAggregation", "PAPAActionSDK activateApp is called", "safe");
    }

    @Override
    public void startApp(Activity activity) {
        OneLogger.d("CoreAggregation", "PAPActionSDK startApp is called", "safe");
    }

    @Override
    public void setUserUniqueID(String userId) {
        OneLogger.d("CoreAggregation", "PAPActionSDK setUserUniqueID is called", "safe");
    }

    @Override
    public String getChannel(Context context) {
        // This backend has no channel source and always answers with an empty string.
        return "";
    }
}
