/*
 * Builds a signed, encoded parameter string that describes the device, game and app, and uses it
 * to fetch the user's permission and privacy settings from the server. buildRequestParams gathers
 * values from the protected getters, signRequestParams sorts and signs them, and getRequestParams
 * turns the result into a form body. getLoad sends that body on a background thread and stores the
 * reply's flags, protocol links and needed permission groups in DataCacheHandler. It then calls
 * onSuccess with null, including when the reply is empty, lacks data or fails to parse, in which
 * case imeiAuth and storeAuth fall back to "1".
 */
package com.callaren.sdk.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.manifest.OSMateData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.AesCipher;
import com.callaren.sdk.utils.DeviceInfoUtils2;
import com.callaren.sdk.utils.DeviceUtils;
import com.callaren.sdk.utils.HttpUtil;
import com.callaren.sdk.utils.Md5Utils;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.permissions.Permission;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The getters are protected, so a subclass can override single request fields; buildRequestParams
 * calls each of them again for every request.
 */
public class SdkLoadHnadler {
    /**
     * Shared by the getters and the device helpers; getAdId casts it to Activity, so it must be an
     * Activity whenever parameters are built.
     */
    protected Context mCtx;

    public SdkLoadHnadler(Context context) {
        mCtx = context;
    }

    // Concatenates the values in key order (password encrypted) and appends an MD5 signature.
    private MrRequestMap signRequestParams() {
        MrRequestMap params = buildRequestParams();
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the signed string independent of map order; with the base fields the
        // values are taken in the order adid, appversion, brand, deviceid, gameid, lang,
        // operators, os, osversion, packagename, packagesize, platform, sdkversion, time.
        Collections.sort(keys);
        String signStr = "";
        for (String key : keys) {
            String value = params.get(key);
            // Only a subclass that adds a password key reaches this; the encrypted text replaces
            // the plain one both in the map and in the signed string.
            if ("password".equals(key)) {
                AesCipher aes = new AesCipher();
                value = aes.encryptBase64(value);
                params.put(key, value);
            }
            // Values are joined with no separator and without their keys; a null value would
            // append the text null.
            signStr += value;
        }
        String sign = Md5Utils.md5(signStr + "YOUR_SIGN_SALT");
        // The sign is added after the loop, so it is not part of its own hashed string.
        params.put("sign", sign);
        return params;
    }

    protected MrRequestMap buildRequestParams() {
        MrRequestMap m = new MrRequestMap();
        m.put("deviceid", getDeviceId());
        m.put("gameid", getGameId());
        m.put("platform", getPlatform());
        m.put("adid", getAdId());
        m.put("os", getOs());
        m.put("osversion", getOsVersion());
        m.put("appversion", getAppVersion());
        m.put("sdkversion", getSDKVersion());
        m.put("brand", getBrand());
        m.put("lang", getLang());
        // Whole seconds, so two requests in the same second carry the same time value.
        m.put("time", getTimestamp());
        m.put("operators", DeviceUtils.getSimOperatorType(mCtx));
        m.put("packagename", DeviceUtils.getPackageName(mCtx));
        m.put("packagesize", DeviceUtils.getZeroCode(mCtx));
        return m;
    }

    protected String getDeviceId() {
        String deviceId =DeviceUtils.getDeviceId2(mCtx);
        return deviceId;
    }

    protected String getGameId() {
        return OSMateData.getMrGameId(mCtx);
    }

    protected String getPlatform() {
        return MateData.getMrPlatform(mCtx);
    }

    protected String getAdId() {
        String mr_adsdk_name = OSMateData.getMrAdSdkName((Activity) mCtx);
        OneLogger.d("OneSdk", "当前请求的Mr_ADSDK_NAME是：" + mr_adsdk_name, "safe");
        // For the two named ad SDKs, a runtime channel replaces the manifest ad id only if it is
        // non-empty, all digits and above 1000; e.g. "1234" is returned, while "abc" or "500" fall
        // back to OSMateData.getMrAdId.
        if (mr_adsdk_name.equals("TouTiaoActionSDK")) {
            String toutiaoChannel = DataCacheHandler.getToutiaoChannel();
            OneLogger.d("OneSdk", "当前头条渠道toutiaoChannel：" + toutiaoChannel, "safe");
            if (TextUtils.isEmpty(toutiaoChannel)) {
                OneLogger.d("OneSdk", "当前头条渠道为空，默认使用APK自带渠道ID", "safe");
                return OSMateData.getMrAdId(mCtx);
            } else {
                // The pattern also matches the empty string, which is why the isEmpty check must
                // come first.
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(toutiaoChannel);
                if (!isNum.matches()) {
                    OneLogger.d("OneSdk", "当前非头条渠道非纯数字，拒绝使用头条渠道", "safe");
                    return OSMateData.getMrAdId(mCtx);
                } else {
                    OneLogger.d("OneSdk", "当前头条渠道为纯数字，进行强转判断", "safe");
                    // A numeric channel of 1000 or less leaves the branch and reaches the final
                    // return below.
                    if (Integer.valueOf(toutiaoChannel) > 1000) {
                        OneLogger.d("OneSdk", "当前头条渠道大于1000，满足使用条件，头条渠道toutiaoChannel：" + toutiaoChannel, "safe");
                        return toutiaoChannel;
                    } else {
                        OneLogger.d("OneSdk", "当前头条渠道不满足大于1000，不使用头条渠道toutiaoChannel：" + toutiaoChannel, "safe");
                    }
                }
            }
        } else if (mr_adsdk_name.equals("MrGDTActionSDK")) {
            // Same rules as the Toutiao branch, with the channel read from CommonMrAdSdk instead
            // of DataCacheHandler.
            String gdtChannel = CommonMrAdSdk.getInstance().getChannel(mCtx);
            OneLogger.d("OneSdk", "当前广点通渠道toutiaoChannel：" + gdtChannel, "safe");
            if (TextUtils.isEmpty(gdtChannel)) {
                OneLogger.d("OneSdk", "当前广点通渠道为空，默认使用APK自带渠道ID", "safe");
                return OSMateData.getMrAdId(mCtx);
            } else {
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(gdtChannel);
                if (!isNum.matches()) {
                    OneLogger.d("OneSdk", "当前非广点通渠道非纯数字，拒绝使用广点通渠道", "safe");
                    return OSMateData.getMrAdId(mCtx);
                } else {
                    OneLogger.d("OneSdk", "当前广点通渠道为纯数字，进行强转判断", "safe");
                    if (Integer.valueOf(gdtChannel) > 1000) {
                        OneLogger.d("OneSdk", "当前广点通渠道大于1000，满足使用条件，广点通渠道gdtChannel：" + gdtChannel, "safe");
                        return gdtChannel;
                    } else {
                        OneLogger.d("OneSdk", "当前广点通渠道不满足大于1000，不使用广点通渠道gdtChannel：" + gdtChannel, "safe");
                    }
                }
            }
        } else {
            OneLogger.d("OneSdk", "当前非头条渠道，才有默认APK自带渠道ID", "safe");
        }
        // Reached for other ad SDK names and for numeric channels not above 1000.
        return OSMateData.getMrAdId(mCtx);
    }


    protected String getOs() {
        return "android";
    }

    protected String getAppVersion() {
        return DeviceInfoUtils2.getAppVersionCode(mCtx);
    }

    protected String getSDKVersion() {
        return "v3.3.4";
    }

    protected String getBrand() {
        return DeviceInfoUtils2.getDeviceModel();
    }

    protected String getLang() {
        return DeviceInfoUtils2.getSystemLanguage();
    }

    protected String getOsVersion() {
        return DeviceInfoUtils2.getOsVersion();
    }

    protected String getTimestamp() {
        // Integer division turns milliseconds into whole seconds, e.g. 1500000000999 becomes
        // "1500000000".
        return System.currentTimeMillis() / 1000 + "";
    }

    public Context getCtx() {
        return mCtx;
    }

    /**
     * The request and call.onSuccess both run on this new thread, not the UI thread. An empty
     * response takes the same defaults as a response without a data object.
     */
    public void getLoad(final MrCallback call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parameters are built and signed here on the worker thread just before the POST,
                // so the time field matches the moment of sending.
                String res = HttpUtil.requestPost("https://api.vendor.example/sdk/?ct=user&ac=getAuthList", null, SdkLoadHnadler.this.getRequestParams());
                OneLogger.d("OneSdk", "mr quanxian response:" + res, "safe");
                try {
                    // A null or empty reply skips parsing and takes the defaults in the else
                    // branch.
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject j = new JSONObject(res);
                        JSONObject data = j.optJSONObject("data");
                        if (data != null) {
                            // optString yields "" for absent keys, and optInt on the next lines
                            // yields 0.
                            DataCacheHandler.setImeiAuth(data.optString("imeiAuth"));
                            DataCacheHandler.setIsAgree(data.optString("isAgree"));
                            DataCacheHandler.setShowImeiDialog(data.optString("showImeiDialog"));
                            DataCacheHandler.setShowStoreDialog(data.optString("showStoreDialog"));
                            DataCacheHandler.setStoreAuth(data.optString("storeAuth"));
                            DataCacheHandler.setPrivacyContent(data.optString("privacyContent"));
                            DataCacheHandler.setShowPrivacyDialog(data.optInt("showPrivacyDialog"));
                            DataCacheHandler.setIsQiYuSdkInitTF(data.optInt("customerIcon"));
                            // An absent protocolList is read as an empty array. The value is a JSON
                            // array held as a string, hence the second parse.
                            JSONArray array = new JSONArray(data.optString("protocolList", "[]"));
                            HashMap<String, String> hm = new HashMap<>();
                            // Entries sharing a name keep the last url.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                hm.put(obj.optString("name"), obj.optString("url"));
                            }
                            DataCacheHandler.setProtocolMap(hm);
                            // A new list is built for each reply with data; only the exact value
                            // "1" adds a group, e.g. showImeiDialog "1" with showStoreDialog "0"
                            // gives only the PHONE group.
                            List<String> permissions = new ArrayList<>();
                            if (data.optString("showImeiDialog").equals("1")) {
                                permissions.addAll(Arrays.asList(Permission.Group.PHONE));
                            }
                            if (data.optString("showStoreDialog").equals("1")) {
                                permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
                            }
                            DataCacheHandler.setPermissions(permissions);
                        } else {
                            DataCacheHandler.setImeiAuth("1");
                            DataCacheHandler.setStoreAuth("1");
                        }
                        call.onSuccess(null);
                    } else {
                        DataCacheHandler.setImeiAuth("1");
                        DataCacheHandler.setStoreAuth("1");
                        call.onSuccess(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DataCacheHandler.setImeiAuth("1");
                    DataCacheHandler.setStoreAuth("1");
                    call.onSuccess(null);
                }
            }
        }).start();
    }

    public String getRequestParams() {
        MrRequestMap params = signRequestParams();
        JSONObject json = new JSONObject(params);
        String rawRequest = json.toString();
        OneLogger.d("OneSdk", "rawRequest : " + rawRequest, "safe");
        String mBase64ParamsEncode = "";
        try {
            // The JSON text is UTF-8 encoded, Base64 encoded without line breaks, then URL-encoded
            // because Base64 output can contain +, / and =, which carry meaning in a form body.
            mBase64ParamsEncode = URLEncoder.encode(new String(Base64.encode(rawRequest.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "data=" + mBase64ParamsEncode;
    }
}
