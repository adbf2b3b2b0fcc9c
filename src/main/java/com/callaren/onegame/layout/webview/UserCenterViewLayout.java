/*
 * Shows the user center page in a WebView inside a UserCenterWebViewDialog, with a JavaScript
 * bridge that is attached once and never removed. init puts the layout into the dialog, finds the
 * views and calls setWebView. setWebView posts the client setup, the settings, the bridge and the
 * first load to the view's queue. The error and finish callbacks switch between the page area and
 * an error panel with a refresh button, guarded by loadError. Links whose host matches the
 * starting address load in place, and all others go to external apps; closeWebView destroys the
 * view and, unless the user is logging out, brings back the small floating window.
 */
package com.callaren.onegame.layout.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.component.progress.EightdRoughtLoadView;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dialog.UserCenterWebViewDialog;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.javaScript.UserCenterWebJavaScript;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.utils.ResourceUtil;

public class UserCenterViewLayout {
    private Activity activity;
    private WebView mWebView;
    private static final String javaFunName = "toAndroidToGame";
    private UserCenterWebViewDialog dialog;
    private String url;
    private UserCenterWebJavaScript userCenterWebJavaScript;
    private LinearLayout oneUserCenterWebviewErrorLayout;
    private LinearLayout oneUserCenterWebviewWindowLayout;
    private Button oneUserCenterWebviewRefreshButton;
    /**
     * Set on a load error and cleared only by the refresh button, so onPageFinished keeps the
     * error panel on screen until the user retries.
     */
    private boolean loadError = false;

    public UserCenterViewLayout(Activity activity, UserCenterWebViewDialog dialog, UserCenterWebJavaScript userCenterWebJavaScript, String url) {
        this.activity = activity;
        this.dialog = dialog;
        this.userCenterWebJavaScript = userCenterWebJavaScript;
        this.url = url;
    }

    /**
     * Stops the loading indicator and swaps the page area for the error panel. The refresh
     * listener clears the flag and reloads the current page.
     */
    private void handleLoadError() {
        EightdRoughtLoadView.stopLoading();
        oneUserCenterWebviewWindowLayout.setVisibility(View.INVISIBLE);
        oneUserCenterWebviewErrorLayout.setVisibility(View.VISIBLE);
        loadError = true;
        oneUserCenterWebviewRefreshButton.setOnClickListener(v -> {
            loadError = false;
            mWebView.reload();
        });
    }

    private void handleLoadSuccess() {
        EightdRoughtLoadView.stopLoading();
        oneUserCenterWebviewErrorLayout.setVisibility(View.GONE);
        oneUserCenterWebviewWindowLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String url) {

        EightdRoughtLoadView.initDialog(activity);
        mWebView.post(() -> {
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(!loadError){
                        handleLoadSuccess();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    handleLoadError();
                }

                // Newer WebView versions call this overload; it passes the address to the String
                // version so both paths share one rule.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // 获取到Url
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("url加载：" + url);
                    // The host comparison ignores case and does not compare the scheme, so an
                    // address on the same host over another scheme still loads in place. A target
                    // with no host goes to an external app.
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(UserCenterViewLayout.this.url).getHost())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            // If no app can open the address, the failure is only logged.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            OneLogger.d("OneSdk", "open url failed：" + url, "safe");
                        }
                    }
                    // Always returns true, so the WebView never navigates on its own.
                    return true;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        EightdRoughtLoadView.stopLoading();
                    } else {
                        EightdRoughtLoadView.showLoading(activity);
                    }
                }
            });
            // Turns on JavaScript and window opening, turns off the cache, and attaches the bridge
            // before the first load so the starting page sees it.
            WebSettings settings = mWebView.getSettings();
            // 启用javascript
            settings.setJavaScriptEnabled(true);
            // 不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 绑定到JS对象的可被JS识别的JAVA对象。
            mWebView.addJavascriptInterface(userCenterWebJavaScript, javaFunName);
            mWebView.loadUrl(url);

        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void closeWebView(String type) {
        if (mWebView != null) {
            // type must not be null, because equals is called on it inside the posted task. Any
            // value other than logOut recreates the small floating window after the view is
            // destroyed.
            activity.runOnUiThread(() -> {
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.destroy();
                mWebView = null;
                if (!type.equals("logOut")) {
                    OneFloatingWindowManager.createSmallWindow(activity);
                }
            });
        }
    }

    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    public void init() {
        int layout = ResourceUtil.getLayoutIdentifier(activity, "one_user_center_webview");
        dialog.setContentView(layout);
        // Only logs the cached address; the page that loads is the url given to the constructor.
        OneLogger.d("OneSdk", "DataCache.getWebViewUrl()：" + OSDataCache.getWebViewUrl(), "safe");
        int webviewBox = ResourceUtils.getResource(activity, "one_user_center_webview_box", "id");
        int webviewWindow = ResourceUtils.getResource(activity, "one_user_center_webview_window", "id");
        int webviewError = ResourceUtils.getResource(activity, "one_user_center_webview_error", "id");
        int webviewRefresh = ResourceUtils.getResource(activity, "one_user_center_webview_refresh", "id");
        mWebView = dialog.findViewById(webviewBox);
        oneUserCenterWebviewErrorLayout = dialog.findViewById(webviewError);
        oneUserCenterWebviewWindowLayout = dialog.findViewById(webviewWindow);
        oneUserCenterWebviewRefreshButton = dialog.findViewById(webviewRefresh);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        setWebView(url);
    }
}
