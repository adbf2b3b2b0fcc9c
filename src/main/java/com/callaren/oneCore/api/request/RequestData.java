/*
 * Base for the API requests: a subclass supplies the URL and may add fields by overriding
 * buildRequestParams, while this class collects common device, app and ad-channel fields.
 * getRequestParams drives the flow: buildRequestParams fills one shared map, signRequestParams
 * sorts its keys, concatenates the values with a key chosen by the URL host and adds an MD5
 * "sign", and the map is turned into JSON, Base64 and then a URL-encoded "data=..." body.
 */
package com.callaren.oneCore.api.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.AppUtils;
import com.callaren.oneCore.utils.device.DeviceInfoUtils;
import com.callaren.oneCore.utils.security.MD5Utils;
import com.callaren.oneCore.utils.security.SecurityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class RequestData {

    private Context context;
    /**
     * One map per instance: buildRequestParams writes into it and signRequestParams adds "sign",
     * so entries remain between calls.
     */
    private HashMap<String, String> requestParams;

    public RequestData(Context context) {
        this.requestParams = new HashMap<String, String>();
        this.context = context;
    }

    /**
     * Example: with only adid "7" and time "100", the sorted keys adid, time give "7100", the sign
     * key is appended, and the MD5 of that string becomes "sign". Key names are not part of the
     * string; only their order matters.
     */
    private HashMap signRequestParams() {
        HashMap requestParams = buildRequestParams();

        // 对参数进行排序
        ArrayList<String> keys = new ArrayList<String>(requestParams.keySet());
        Collections.sort(keys);

        // 按排序后的顺序直接拼接所有参数值
        String paramsString = "";

        for (String key : keys) {
            String value = String.valueOf(requestParams.get(key));
            // A password value is replaced by the result of SecurityUtil.opensslDecrypt, both in
            // the signed string and in the sent map; if that call throws, the original value is
            // kept.
            if ("password".equals(key)) {
                try {
                    value = SecurityUtil.opensslDecrypt(value, "YOUR_PASSWORD_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestParams.put(key, value);
            }
            paramsString += value;
        }
        int production;
        // Picks the sign key by whether the URL contains the production host; every shown subclass
        // URL does.
        if (getRequestUrl().indexOf("newapi.sdkhost.example") > -1) {
            production = 1;
        } else {
            production = 0;
        }

        // 后面加上MD5密钥Key, 最后使用md5加密字符串
        String tempParamsString = paramsString + (production == 1 ? "YOUR_SIGN_KEY" : "YOUR_TEST_SIGN_KEY");

        requestParams.put("sign", MD5Utils.encrypt(tempParamsString));

        return requestParams;
    }

    /**
     * Subclasses call super first and then put their own keys into the returned map.
     */
    protected HashMap buildRequestParams() {
        requestParams.put("deviceid", getDeviceId());
        requestParams.put("gameid", getGameId());
        requestParams.put("platform", getPlatform());
        requestParams.put("adid", getAdId());
        requestParams.put("os", getOs());
        requestParams.put("osversion", getOsVersion());
        requestParams.put("appversion", getAppVersion());
        requestParams.put("sdkversion", getSDKVersion());
        requestParams.put("brand", getBrand());
        requestParams.put("lang", getLang());
        requestParams.put("time", getTimestamp());
        requestParams.put("imei", getImei());
        requestParams.put("oaid", getOaId());
        requestParams.put("operators", getOperator());
        requestParams.put("mac", getMac());
        requestParams.put("packagename", getPackageName());
        requestParams.put("packagesize", getPackageSize());

        return requestParams;
    }

    /**
     * For the two named ad SDKs, a channel of digits only and above 1000 replaces the configured
     * ad ID. For example "1234" is returned, while "999", "12a" or an empty channel give the
     * configured ID. Any other SDK name gives the configured ID.
     */
    protected String getAdId() {
        String mrSdk = MateData.getMrAdSdkName(context);
        String mrAdId = MateData.getMrAdId(context);
        if (mrSdk.equals("TouTiaoActionSDK")) {
            String channel = CoreADataCache.getTouTiaoChannel();
            if (TextUtils.isEmpty(channel)) {
                return mrAdId;
            }
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(channel);
            if (!isNum.matches()) {
                return mrAdId;
            }
            if (Integer.valueOf(channel) > 1000) {
                return channel;
            }
            return mrAdId;
        } else if (mrSdk.equals("MrGDTActionSDK")) {
            String channel = CommonMrAdSdk.getInstance().getChannel(context);
            if (TextUtils.isEmpty(channel)) return mrAdId;
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(channel);
            if (!isNum.matches()) {
                return mrAdId;
            }
            if (Integer.valueOf(channel) > 1000) {
                return channel;
            }
        }
        return mrAdId;
    }

    protected String getAppVersion() {
        return AppUtils.getVersionCode(context) + "";
    }

    protected String getBrand() {
        return DeviceInfoUtils.getBrand();
    }

    public Context getContext() {
        return context;
    }

    protected String getDeviceId() {
        return DeviceInfoUtils.getDeviceId(context);
    }

    protected String getGameId(){
        return MateData.getMrGameId(context);
    }

    protected String getImei() {
        return "";
    }

    protected String getLang() {
        return DeviceInfoUtils.getLang();
    }

    protected String getMac() {
        return DeviceInfoUtils.getMac(context);
    }

    protected String getOaId() {
        return "";
    }

    protected String getOperator() {
        return DeviceInfoUtils.getOperator(context);
    }

    protected String getOs() {
        return "android";
    }

    protected String getOsVersion() {
        return DeviceInfoUtils.getOsVersion();
    }

    protected String getPackageName() {
        return "";
    }

    protected String getPackageSize() {
        return "";
    }

    /**
     * Unsigned parameters: skips the sign step but still writes into the shared map.
     */
    public JSONObject getParamsJson() {
        return new JSONObject(buildRequestParams());
    }

    protected String getPlatform() {
        return MateData.getMrPlatform(context);
    }

    public abstract String getRequestUrl();

    public String getRequestMethod() {
        return "POST";
    }

    /**
     * The signed JSON is Base64-encoded without line breaks, then URL-encoded so "+", "/" and "="
     * survive a form body. UTF-8 is always supported, so the catch blocks are not reached in
     * practice.
     */
    public String getRequestParams() {
        String params = new JSONObject(signRequestParams()).toString();

        //转Base64
        String JSON = "";
        try {
            try {
                JSON = new String(Base64.encode(params.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSON = URLEncoder.encode(JSON, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encodeParams = "data=" + JSON;

        return encodeParams;
    }

    protected String getSDKVersion() {
        return "v3.3.4";
    }

    /**
     * Unix time in whole seconds; for example 5999 ms gives "5".
     */
    protected String getTimestamp() {
        return System.currentTimeMillis() / 1000 + "";
    }
}
