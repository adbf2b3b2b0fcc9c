/*
 * Shows a full-screen translucent dialog that hosts the login web page. The constructor records
 * the screen orientation, then init builds the page URL from the request parameters that singData
 * produces plus a screenorientation query pair. init hands that URL and a LoginWebJavaScript
 * bridge to LoginWebViewLayout, and both the bridge and the layout also receive this dialog.
 * closeWebViewAndDialog closes the layout's web view before dismissing.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.config.OSConfig;
import com.callaren.onegame.javaScript.LoginWebJavaScript;
import com.callaren.onegame.layout.webview.LoginWebViewLayout;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginWebViewDialog extends MrBaseDialog {
    private Activity activity;
    private MrCallback loginCallback;
    private String url = null;
    private String webUrl = null;
    private String requestParams = null;
    private String screenOrientation = "";
    private LoginWebJavaScript loginWebJavaScript = null;
    private LoginWebViewLayout loginWebViewLayout = null;

    public LoginWebViewDialog(Activity activity, MrCallback loginCallback, String url) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.loginCallback = loginCallback;
        this.activity = activity;
        this.url = url;
        // screenOrientation must be set before init, because both singData and urlParameter read
        // it.
        screenOrientation = getScreenOrientation(activity);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The listener consumes back key-down. Other keys and back key-up fall through to default
        // handling, which cannot cancel the dialog because it is not cancelable.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN);
        init();

    }

    private void init() {
        this.requestParams = getRequestParams();
        this.webUrl = buildWebUrl(this.url, getRequestParams(), urlParameter());
        OneLogger.d("OneSdk", "登录地址请求地址：" + webUrl, "safe");
        this.loginWebJavaScript = new LoginWebJavaScript(activity, this, loginCallback);
        this.loginWebViewLayout = new LoginWebViewLayout(activity, this, loginWebJavaScript, webUrl);
        this.loginWebViewLayout.init();
    }

    private String buildWebUrl(String url, String requestParams, HashMap<String, String> map) {
        String convertToUrlParams = convertToUrlParams(map);
        String webUrl = "";
        // The separator depends on whether url already has a query. With params "a=1" in portrait,
        // "path" becomes "path?a=1&screenorientation=portrait", while "path?x=2" becomes
        // "path?x=2&a=1&screenorientation=portrait".
        if (url.contains("?")) {
            webUrl = url + "&" + requestParams + "&" + convertToUrlParams;
        } else {
            webUrl = url + "?" + requestParams + "&" + convertToUrlParams;
        }
        return webUrl;
    }

    private HashMap urlParameter() {
        HashMap<String, String> urlParameterMap = new HashMap<>();
        urlParameterMap.put("screenorientation", screenOrientation);
        return urlParameterMap;
    }

    private String getScreenOrientation(Activity activity) {
        // Any value other than landscape, including undefined, maps to "portrait".
        int orientation = activity.getResources().getConfiguration().orientation;
        String screenOri = "";
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOri = "landscape";
        } else {
            screenOri = "portrait";
        }
        return screenOri;
    }

    private String getRequestParams() {
        RequestData requestData = singData();
        String requestParams = requestData.getRequestParams();
        return requestParams;
    }

    private String convertToUrlParams(HashMap<String, String> map) {
        StringBuilder urlParams = new StringBuilder();

        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            // Keys and values are appended as they are, with no URL encoding. Entries are joined
            // by "&" with no trailing separator: {a=1, b=2} gives "a=1&b=2" in HashMap iteration
            // order.
            urlParams.append(entry.getKey()).append("=").append(entry.getValue());
            if (iter.hasNext()) {
                urlParams.append("&");
            }
        }
        return urlParams.toString();
    }

    public void closeWebViewAndDialog() {
        // loginWebViewLayout is created in init, which the constructor always calls, so it is set
        // by the time this runs.
        this.loginWebViewLayout.closeWebView();
        this.dismiss();
    }

    /**
     * ***********************************************************************************
     * 网络请求参数，统一化
     * **********************************************************************************
     */
    //构造RequestData
    public RequestData singData() {
        // The anonymous subclass adds screenorientation to the base parameters and points the
        // request at OSConfig.baseUrl. As a result, the orientation appears both in these
        // parameters and in the query pair that buildWebUrl appends.
        RequestData requestData = new RequestData(activity) {
            @Override
            protected MrRequestMap buildRequestParams() {
                MrRequestMap mrRequestMap = super.buildRequestParams();
                //将接口所需特殊参数添加进mrRequestMap中------------------
                OneLogger.d("OneSdk", "请求mrRequestMap：" + mrRequestMap.toString(), "safe");
                mrRequestMap.put("screenorientation", screenOrientation);
                return mrRequestMap;
            }

            @Override
            public String getRequestUrl() {
                return OSConfig.baseUrl;
            }
        };
        OneLogger.d("OneSdk", "requestData.getRequestParams：" + requestData.getRequestParams(), "safe");
        return requestData;
    }
}
