/*
 * Shows a full-screen translucent dialog whose WebView loads the cached web-view URL with signed
 * request parameters appended as a query string. The constructor keeps the Activity and runs init,
 * which builds the parameter string through an anonymous RequestData in singData and appends it to
 * the URL. It then posts one task to the WebView's queue that loads the page, installs a
 * link-routing client, enables JavaScript and binds the RedWebJavaScript bridge. Same-host http(s)
 * links stay in the WebView, other links go to an external app, and the Back key is passed to the
 * page instead of closing the dialog.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.javaScript.RedWebJavaScript;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.DeviceInfoUtils2;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.ResourceUtil;

import java.util.HashMap;

public class RedWebViewDialog extends MrBaseDialog {
    private Activity mAct;

    public RedWebViewDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The cast means callers must pass an Activity; a plain Context throws ClassCastException
        // here, before init runs, and the Activity is needed later for startActivity and the
        // debuggable-flag lookup.
        this.mAct = (Activity) context;
        init();
    }

    private void init() {
        // The layout is resolved by name at runtime, so it must be set before the findViewById
        // below or that lookup returns null.
        setContentView(ResourceUtil.getLayoutIdentifier(mAct,"mr_red_webview"));

        //接口地址
        OneLogger.d("OneSdk", "DataCache.getWebViewUrl()：" + OSDataCache.getWebViewUrl(), "safe");

        final WebView redUrlWebView = (WebView) findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_red_webview_box"));
        // A fully transparent background lets the translucent dialog theme show through until the
        // page paints.
        redUrlWebView.setBackgroundColor(0x00000000);

        String requestParams = singData();
        String redUrl = OSDataCache.getWebViewUrl();
        if (redUrl.indexOf("?") > -1) {
            redUrl = redUrl + "&" + requestParams;
        } else {
            redUrl = redUrl + "?" + requestParams;
        }
        OneLogger.d("OneSdk", "红包请求地址：" + redUrl, "safe");

        // A final copy is needed so the Runnable and the WebViewClient can capture it; the client
        // compares the host of every navigation against this URL.
        final String finalRedUrl = redUrl;

        // The load and every WebView setting are deferred into a single UI-thread task that runs
        // after init has returned.
        redUrlWebView.post(new Runnable() {
            @Override
            public void run() {
                redUrlWebView.loadUrl(finalRedUrl);
                redUrlWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (isPageHostUrl(url, finalRedUrl)) {
                            view.loadUrl(url);
                            return true;
                        }
                        // Any other link, such as one on another host or with a non-http scheme
                        // like tel:, is offered to an external app as a browsable VIEW intent. If
                        // no app can take it, the failure is only logged. True is returned either
                        // way, so the WebView never navigates there itself.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            mAct.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            OneLogger.d("OneSdk", "无法打开链接：" + url, "safe");
                        }
                        return true;
                    }
                });
                WebSettings webSettings = redUrlWebView.getSettings();
                // Remote debugging of the page is turned on only when the host app carries the
                // debuggable flag.
                redUrlWebView.setWebContentsDebuggingEnabled(
                        (mAct.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

                webSettings.setJavaScriptEnabled(true);


                // Turning off the cache and then clearing it, including disk files, makes every
                // opening fetch the page fresh.
                redUrlWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                redUrlWebView.clearCache(true);
                //允许使用js弹出窗口
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                // 绑定到JS
                redUrlWebView.addJavascriptInterface(new RedWebJavaScript(RedWebViewDialog.this.mAct, RedWebViewDialog.this, redUrlWebView), "toAndroidToGame");
            }
        });

        // Both the down and the up event of Back return true, so Back never cancels the dialog.
        // Only the up event runs the page's callJS(), so one press calls it once. Every other key
        // returns false and keeps its normal handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        redUrlWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                redUrlWebView.loadUrl("javascript:callJS()");
                            }
                        });
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private static boolean isPageHostUrl(String url, String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String scheme = target.getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = page.getHost();
        return host != null && host.equalsIgnoreCase(target.getHost());
    }

    //生成拼接到url上的请求参数
    private String singData() {

        // urlParams is created outside the anonymous class so that the buildRequestParams override
        // can fill it and return it. It copies four device and game fields from the base map and
        // adds the token, role, server and version values.
        final MrRequestMap urlParams = new MrRequestMap();
        RequestData requestData = new RequestData(mAct) {
            @Override
            protected MrRequestMap buildRequestParams() {

                HashMap params = super.buildRequestParams();

                // Role and server fall back to empty strings when no role is cached, so both keys
                // are present in every parameter string.
                String roleId = "";
                String serverId = "";
                MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
                if (roleEntity != null) {
                    roleId = DataCacheHandler.getRoleEntity().getRoleid();
                    serverId = DataCacheHandler.getRoleEntity().getServerId();
                }

                urlParams.put("deviceid", (String) params.get("deviceid")); //设备Id
                urlParams.put("gameid", (String) params.get("gameid")); //游戏Id
                urlParams.put("adid", (String) params.get("adid")); //广告Id
                urlParams.put("platform", (String) params.get("platform")); //渠道平台Id

                urlParams.put("token", MrLoginTokenUtil.getToken2(RedWebViewDialog.this.mAct));
                urlParams.put("roleid", roleId); // 用户角色Id
                urlParams.put("serverid", serverId); // 服务器Id
                urlParams.put("appversion", DeviceInfoUtils2.getAppVersionCode(mCtx)); // 版本versions
                urlParams.put("sdkversion", "v3.3.4"); // SDK 版本
                OneLogger.d("OneSdk", "请求urlParams：" + urlParams.toString(), "safe");
                return urlParams;
            }

            @Override
            public String getRequestParams() {
                return super.getRequestParams();
            }

            @Override
            public String getRequestUrl() {
                return "https://newapi.sdk-host.example";
            }

        };

        // getRequestParams is called once for this log line and again for the return value that
        // init appends to the URL.
        OneLogger.d("OneSdk", "requestData.getRequestParams：" + requestData.getRequestParams(), "safe");

        return requestData.getRequestParams();
    }
}
