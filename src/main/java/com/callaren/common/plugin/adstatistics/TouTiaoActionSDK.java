/*
 * Reports conversion events through the AdApi hooks. init resolves a channel through HumeSDK,
 * caches it in CoreADataCache when it is non-empty, and then starts BDConvert. payEvent turns a
 * JSON payload into purchase fields and sends them to ConvertReportHelper.onEventPurchase, and
 * registerEvent reports a registration. The other hooks only log, and getChannel always returns an
 * empty string. init is the only method here that starts BDConvert.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.callaren.common.api.AdApi;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;

import org.json.JSONObject;

/**
 * 功能描述：巨量引擎转化数据上报
 */
public class TouTiaoActionSDK implements AdApi {

    /**
     * Holds the "data" object from the latest payEvent call, replaced on each call that parses
     * successfully.
     */
    private JSONObject mDataJson;
    /**
     * Assigned only when the payload has a "data" object, so it can keep a value from an earlier
     * call; payEvent reads it only right after assigning it.
     */
    private JSONObject uploadDataJson;
    @Override
    public void init(Context context) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK init is called", "safe");
        // A null or empty channel takes the else branch, which leaves the cached channel unset.
        String touchannel = HumeSDK.getChannel(context);
        if(!TextUtils.isEmpty(touchannel)){
            CoreADataCache.setTouTiaoChannel(touchannel);
        }else{
            MateData.getMrPlatform(context);
        }
        MateData.getTouTiaoAppId(context);
        // The context is cast to Activity, so init needs an Activity as its argument; the same
        // object is passed for both parameters.
        BDConvert.INSTANCE.init(context, (Activity) context);
    }

    @Override
    public void onPause(Activity context) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK onPause is called", "safe");
    }

    @Override
    public void onResume(Activity context) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK onResume is called", "safe");
    }

    @Override
    public void activateApp(Activity context) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK activateApp is called", "safe");
    }
    @Override
    public void payEvent(Activity context, String data) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK payEvent is called:" + data , "safe");
        // 未取到 uploadData 时，字符串字段均为空
        String contentType = "";
        String contentName = "";
        String contentId = "";
        // The numeric and boolean defaults (1, 1, true) are the same whether or not uploadData
        // exists; only the string defaults differ.
        int contentNumber = 1;
        String paymentChannel = "";
        String currency = "";
        boolean isSuccess = true;
        int currencyAmount = 1;
        try {
            JSONObject jsonObject = new JSONObject(data);
            mDataJson = jsonObject.optJSONObject("data");
            if (mDataJson != null) {
                uploadDataJson = mDataJson.optJSONObject("uploadData");
                if(uploadDataJson != null) {
                    // When uploadData exists but a key is missing, the optString fallback applies
                    // instead, e.g. {"data":{"uploadData":{}}} reports contentType "gift" and
                    // contentId "001", while {"data":{}} reports contentType "".
                    contentType = uploadDataJson.optString("contentType", "gift");
                    contentName = uploadDataJson.optString("contentName", "礼包");
                    contentId = uploadDataJson.optString("contentId", "001");
                    contentNumber = uploadDataJson.optInt("contentNumber", 1);
                    paymentChannel = uploadDataJson.optString("paymentChannel", "wechat");
                    currency = uploadDataJson.optString("currency", "¥");
                    isSuccess = uploadDataJson.optBoolean("isSuccess", true);
                    currencyAmount = uploadDataJson.optInt("currencyAmount", 1);
                }
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed, e.g. non-JSON text leaves every field at its
            // initial value and the purchase is still reported below.
            OneLogger.d("CoreAggregation", "TouTiaoActionSDK payEvent Exception:" + e , "safe");
            e.printStackTrace();
        }

        OneLogger.d("CoreAggregation", "contentType："+ contentType + " contentName："+contentName + " contentId："+contentId + " contentNumber："+contentNumber + " paymentChannel："+paymentChannel + " currency："+currency + " isSuccess："+isSuccess + " currencyAmount："+currencyAmount, "safe");
        // Reached on every call, including after a parse failure.
        ConvertReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, currencyAmount);
    }

    @Override
    public void registerEvent(Activity context) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK registerEvent is called", "safe");
        // The same fixed method string and success flag are reported whatever activity is passed.
        ConvertReportHelper.onEventRegister("mrgame", true);
    }

    @Override
    public String getChannel(Context context) {
        return "";
    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK setUserUniqueID is called id:"+uniqueID, "safe");
    }

    @Override
    public void startApp(Activity context) {
        OneLogger.d("CoreAggregation", "TouTiaoActionSDK startApp is called", "safe");
    }
}
