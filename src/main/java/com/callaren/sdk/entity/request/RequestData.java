/*
 * Every request class extends this one and is read through getRequestUrl, getRequestMethod and
 * getRequestParams. buildRequestParams gathers device, app and time fields, and subclasses call
 * super and add their own keys. signRequestParams then sorts and signs that map, and
 * getRequestParams turns it into the POST body. Each call rebuilds the map from scratch, so the
 * time field and the signature are fresh every time.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.manifest.OSMateData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.AesCipher;
import com.callaren.sdk.utils.DeviceInfoUtils2;
import com.callaren.sdk.utils.DeviceUtils;
import com.callaren.sdk.utils.Md5Utils;
import com.callaren.sdk.utils.MrRequestMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Base of the sdk requests: the common device keys plus the request's own keys, signed, sent as
 * data=<URL-encoded Base64 of the signed JSON>.
 */
public abstract class RequestData {

    /**
     * Used for the device lookups and by subclasses that read stored user data such as the uid.
     */
    protected Context mCtx;

    public RequestData(Context context) {
        mCtx = context;
    }

    public Context getCtx() {
        return mCtx;
    }

    // Values joined in key order (password replaced by its AES form), then md5 with the salt.
    private MrRequestMap signRequestParams() {
        MrRequestMap params = buildRequestParams();
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        // Sorting gives a fixed order; e.g. keys b=2 and a=1 join as 12, whatever order the map
        // kept.
        Collections.sort(keys);
        String signStr = "";
        for (String key : keys) {
            String value = params.get(key);
            // Only the literal key password is encrypted; the map is updated too, so the AES value
            // is the one both sent and signed.
            if ("password".equals(key)) {
                value = new AesCipher().encryptBase64(value);
                params.put(key, value);
            }
            signStr += value;
        }
        // Added after the loop, so the sign itself is not part of signStr.
        params.put("sign", Md5Utils.md5(signStr + "YOUR_SIGN_SALT"));
        return params;
    }

    /**
     * Subclasses call super and add their own keys; every key is signed.
     */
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
        // In seconds and read at build time, so each build differs in time and therefore in sign.
        m.put("time", getTimestamp());
        m.put("imei", getImei());
        m.put("mac", getMac());
        m.put("operators", DeviceUtils.getSimOperatorType(mCtx));
        m.put("packagename", DeviceUtils.getPackageName(mCtx));
        m.put("packagesize", DeviceUtils.getZeroCode(mCtx));
        return m;
    }

    public abstract String getRequestUrl();

    public String getRequestMethod() {
        return "POST";
    }

    /**
     * The fields unsigned and not encoded.
     */
    public JSONObject getParamsJson() {
        // The password value here is the plain one, since only signing replaces it.
        return new JSONObject(buildRequestParams());
    }

    public String getRequestParams() {
        // Steps are: sign, serialise to JSON, take the UTF-8 bytes, Base64 without line breaks,
        // then URL-encode, since Base64 output can contain +, / and =.
        String rawRequest = new JSONObject(signRequestParams()).toString();
        OneLogger.d("OneSdk", "rawRequest : " + rawRequest, "safe");
        String encoded = "";
        try {
            encoded = URLEncoder.encode(new String(Base64.encode(rawRequest.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset Java always supports, so this catch cannot be reached in
            // practice; if it were, the body would be data= with nothing after it.
            e.printStackTrace();
        }
        return "data=" + encoded;
    }

    protected String getDeviceId() {
        return DeviceUtils.getDeviceId2(mCtx);
    }

    protected String getGameId() {
        return OSMateData.getMrGameId(mCtx);
    }

    protected String getPlatform() {
        return MateData.getMrPlatform(mCtx);
    }

    // A Toutiao or GDT channel replaces the APK ad id only if it is all digits and above 1000.
    protected String getAdId() {
        String adSdkName = OSMateData.getMrAdSdkName(mCtx);
        String channel = null;
        if ("TouTiaoActionSDK".equals(adSdkName)) {
            channel = DataCacheHandler.getToutiaoChannel();
        } else if ("MrGDTActionSDK".equals(adSdkName)) {
            channel = CommonMrAdSdk.getInstance().getChannel(mCtx);
        }
        // E.g. 1001 is used, while 1000 and 12a fall back to the ad id from OSMateData, as does a
        // null channel when the ad SDK name matches neither case.
        if (!TextUtils.isEmpty(channel) && Pattern.compile("[0-9]*").matcher(channel).matches()
                && Integer.valueOf(channel) > 1000) {
            return channel;
        }
        return OSMateData.getMrAdId(mCtx);
    }

    protected String getOs() {
        return "android";
    }

    protected String getOsVersion() {
        return DeviceInfoUtils2.getOsVersion();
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

    protected String getTimestamp() {
        // Milliseconds are divided by 1000 with integer division, e.g. 1234567 becomes 1234.
        return System.currentTimeMillis() / 1000 + "";
    }

    protected String getImei() {
        return DeviceUtils.getImei(mCtx);
    }

    protected String getMac() {
        return DeviceUtils.getMacAddress(mCtx);
    }
}
