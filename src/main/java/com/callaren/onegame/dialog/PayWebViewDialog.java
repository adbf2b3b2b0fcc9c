/*
 * Shows a full-screen translucent dialog that hosts the payment web page. The constructor stores
 * the caller's order fields and records the screen orientation before init runs. init builds the
 * page URL from singData's parameters (base parameters plus the order fields, user id, login token
 * and orientation) and a screenorientation query pair. It then passes that URL, a PayWebJavaScript
 * bridge and the callback to PayWebViewLayout. A dismiss listener closes the web view on every
 * dismissal, and setOnKeyListener(WebView) installs back-key handling for a given web view.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.onegame.dataStorage.config.OSConfig;
import com.callaren.onegame.javaScript.PayWebJavaScript;
import com.callaren.onegame.layout.webview.PayWebViewLayout;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayWebViewDialog extends MrBaseDialog {
    private Activity activity;
    private MrCallback payCallback;
    private String url = null;
    private String payWebUrl = null;
    private String requestParams = null;
    private String screenOrientation = "";
    private PayWebJavaScript payWebJavaScript = null;
    private PayWebViewLayout payWebViewLayout = null;
    /**
     * Order fields read by singData under the keys productid, gamecno, price, serverid, roleid,
     * roleName, roleLevel, extradata and notifyurl; for a key that is absent, get returns null and
     * that null is passed to put.
     */
    private HashMap<String, String> extraRequestMap;

    public PayWebViewDialog(Activity activity, MrCallback payCallback, String url, HashMap extraRequestMap) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.payCallback = payCallback;
        this.activity = activity;
        this.url = url;
        this.extraRequestMap = extraRequestMap;
        // Orientation and extraRequestMap must both be set before init, because singData reads
        // both of them.
        screenOrientation = getScreenOrientation(activity);

        init();

    }

    private void init() {
        this.requestParams = getRequestParams();
        this.payWebUrl = buildPayWebUrl(this.url, getRequestParams(), urlParameter());
        OneLogger.d("OneSdk", "支付地址请求地址：" + payWebUrl, "safe");
        this.payWebJavaScript = new PayWebJavaScript(activity, this, payCallback);
        this.payWebViewLayout = new PayWebViewLayout(activity, this, payWebJavaScript, payWebUrl,payCallback);
        this.payWebViewLayout.init();

        // Closing the web view in the dismiss listener covers every dismissal route, which is why
        // closeWebViewAndDialog only has to call dismiss.
        setOnDismissListener((dialog) -> {
            payWebViewLayout.closeWebView();
        });
    }

    private String buildPayWebUrl(String url, String requestParams, HashMap<String, String> map) {
        String convertToUrlParams = convertToUrlParams(map);
        String payWebUrl = "";
        // The separator depends on whether url already has a query. For "path" with params "a=1"
        // in landscape, the result is "path?a=1&screenorientation=landscape"; for "path?x=2", the
        // params follow "&".
        if (url.contains("?")) {
            payWebUrl = url + "&" + requestParams + "&" + convertToUrlParams;
        } else {
            payWebUrl = url + "?" + requestParams + "&" + convertToUrlParams;
        }
        return payWebUrl;
    }

    private HashMap urlParameter() {
        HashMap<String, String> urlParameterMap = new HashMap<>();
        urlParameterMap.put("screenorientation", screenOrientation);
        return urlParameterMap;
    }

    private String getScreenOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        String screenOri = "";
        // Any value other than landscape, including undefined, maps to "portrait".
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
            // Pairs are joined with "&" in HashMap order, with no encoding and no trailing
            // separator, so {a=1} gives "a=1".
            urlParams.append(entry.getKey()).append("=").append(entry.getValue());
            if (iter.hasNext()) {
                urlParams.append("&");
            }
        }
        return urlParams.toString();
    }

    public void closeWebViewAndDialog() {
        this.dismiss();
    }
    /**
     * A dialog keeps only one key listener, so this call replaces the one set earlier; the given
     * web view is captured for as long as the listener stays installed.
     */
    public void setOnKeyListener(WebView webview){
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String url = webview.getUrl();
                    // A null URL counts as outside the route, so the check never dereferences
                    // null.
                    boolean ads = url != null && url.contains("h5RouteAppSenior");
                    OneLogger.d("OneSdk", "pay返回按钮" + ads, "safe");
                    // 仅在该路由页面内允许网页后退，其余情况吞掉返回键
                    if (ads) {
                        // With no history, the back press is still consumed and the page stays
                        // where it is.
                        if (webview.canGoBack()) {
                            webview.goBack();
                        }
                    }
                }
                // Returning true for every key, not only back, consumes all key events while this
                // listener is installed.
                return true;
            }
        });
    }

    /**
     * ***********************************************************************************
     * 网络请求参数，统一化
     * **********************************************************************************
     */
    //构造RequestData
    public RequestData singData() {
        // Token and user id are read once per singData call and captured by the anonymous
        // subclass, so values changed later are not seen by this RequestData.
        String token = MrLoginTokenUtil.getToken2(activity);
        String userId = SharedPreferenceUtil.getUserId(activity);
        RequestData requestData = new RequestData(activity) {
            @Override
            protected MrRequestMap buildRequestParams() {
                MrRequestMap mrRequestMap = super.buildRequestParams();
                //将接口所需特殊参数添加进mrRequestMap中------------------
                OneLogger.d("OneSdk", "请求mrRequestMap：" + mrRequestMap.toString(), "safe");

                // Order fields are copied from extraRequestMap under the same key names, including
                // the camel-case roleName and roleLevel.
                mrRequestMap.put("productid", extraRequestMap.get("productid"));
                mrRequestMap.put("gamecno", extraRequestMap.get("gamecno"));
                mrRequestMap.put("price", extraRequestMap.get("price"));
                mrRequestMap.put("serverid", extraRequestMap.get("serverid"));
                mrRequestMap.put("roleid", extraRequestMap.get("roleid"));
                mrRequestMap.put("roleName", extraRequestMap.get("roleName"));
                mrRequestMap.put("roleLevel", extraRequestMap.get("roleLevel"));
                mrRequestMap.put("extradata", extraRequestMap.get("extradata"));
                mrRequestMap.put("notifyurl", extraRequestMap.get("notifyurl"));

                mrRequestMap.put("userid", userId);
                mrRequestMap.put("token", token);
                mrRequestMap.put("screenorientation", screenOrientation);
                return mrRequestMap;
            }

            @Override
            public String getRequestUrl() {
                // Every request built here targets OSConfig.baseUrl, so reassigning that static
                // field redirects the request.
                return OSConfig.baseUrl;
            }
        };
        OneLogger.d("OneSdk", "requestData.getRequestParams：" + requestData.getRequestParams(), "safe");
        return requestData;
    }
}
