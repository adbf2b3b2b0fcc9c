/*
 * Shows the login page in a WebView inside a LoginWebViewDialog and exposes a JavaScript bridge
 * object to it. init must be called first: it puts the layout into the dialog, finds the web view,
 * the page area, the error panel and the refresh button, then calls setWebView. setWebView posts
 * the client setup and the first load to the view's queue. The load callbacks switch between the
 * page area and the error panel, and the loadError flag stops a finished error page from hiding
 * the error panel until refresh is pressed. A clicked link goes one of three ways: to a separate
 * WebPageDialog, into this view when it is same-origin, or to an external app; closeWebView tears
 * the view down on the UI thread.
 */
package com.callaren.onegame.layout.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.component.progress.EightdRoughtLoadView;
import com.callaren.onegame.dialog.LoginWebViewDialog;
import com.callaren.onegame.dialog.WebPageDialog;
import com.callaren.onegame.javaScript.LoginWebJavaScript;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.utils.ResourceUtil;

public class LoginWebViewLayout {
    private Activity activity;
    private WebView mWebView;
    /**
     * Name under which page scripts see loginWebJavaScript as a global object.
     */
    private static final String javaFunName = "toAndroidGameLogin";
    private LoginWebViewDialog dialog;
    private LoginWebJavaScript loginWebJavaScript;
    private LinearLayout oneLoginWebviewErrorLayout;
    private LinearLayout oneLoginWebviewWindowLayout;
    private Button oneLoginWebviewRefreshButton;
    /**
     * Set by handleLoadError and cleared only by the refresh button, so onPageFinished does not
     * show the page area while an error is on screen.
     */
    private boolean loadError = false;
    private String url;

    public LoginWebViewLayout(Activity activity, LoginWebViewDialog dialog, LoginWebJavaScript loginWebJavaScript, String url) {
        this.activity = activity;
        this.dialog = dialog;
        this.loginWebJavaScript = loginWebJavaScript;
        this.url = url;
    }

    private void handleLoadError() {
        // Stops the loading indicator and hides the page area (INVISIBLE keeps its space), then
        // shows the error panel. Each error replaces the refresh listener, which clears the flag
        // and reloads the current page.
        EightdRoughtLoadView.stopLoading();
        oneLoginWebviewWindowLayout.setVisibility(View.INVISIBLE);
        oneLoginWebviewErrorLayout.setVisibility(View.VISIBLE);
        loadError = true;
        oneLoginWebviewRefreshButton.setOnClickListener(v -> {
            loadError = false;
            mWebView.reload();
        });
    }

    private void handleLoadSuccess() {
        EightdRoughtLoadView.stopLoading();
        oneLoginWebviewErrorLayout.setVisibility(View.GONE);
        oneLoginWebviewWindowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same origin here means the host and the scheme match, both compared without regard to case;
     * the port and the path are not compared. A target that differs only in the letter case of its
     * host matches, an http target against an https base does not, and a target with no host or no
     * scheme never matches.
     */
    private boolean isSameOrigin(String target) {
        Uri t = Uri.parse(target);
        Uri base = Uri.parse(url);
        return t.getHost() != null && t.getHost().equalsIgnoreCase(base.getHost())
                && t.getScheme() != null && t.getScheme().equalsIgnoreCase(base.getScheme());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String url) {
        EightdRoughtLoadView.initDialog(activity);
        // Posting runs the setup on the UI thread after the view's pending work, and the client,
        // settings and bridge are all in place before loadUrl starts the first page.
        mWebView.post(() -> {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!loadError) {
                        handleLoadSuccess();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    handleLoadError();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The prefix is removed from such an address, and the rest opens in a separate
                    // WebPageDialog whose callbacks do nothing.
                    if (url.startsWith("ysxy:")) {
                        String urlY = url.replace("ysxy:", "");
                        WebPageDialog webPageDialog = new WebPageDialog(activity, urlY, new MrCallback() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onFail(MrError error) {

                            }
                        });
                        webPageDialog.show();
                    } else if (isSameOrigin(url)) {
                        view.loadUrl(url);
                    } else {
                        // Any other address is offered to an external app; if none can open it,
                        // the failure is only logged.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            OneLogger.d("OneSdk", "open url failed：" + url, "safe");
                        }
                    }
                    // Always returns true, so the WebView never navigates on its own and every
                    // load goes through the branches above.
                    return true;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Shows the shared loading indicator on every progress update below 100 and
                    // stops it at 100.
                    if (newProgress == 100) {
                        EightdRoughtLoadView.stopLoading();
                    } else {
                        EightdRoughtLoadView.showLoading(activity);
                    }
                }
            });
            WebSettings settings = mWebView.getSettings();
            // 启用javascript
            settings.setJavaScriptEnabled(true);
            // 不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 绑定到JS对象的可被JS识别的JAVA对象。
            mWebView.addJavascriptInterface(loginWebJavaScript, javaFunName);
            mWebView.loadUrl(url);
        });
    }

    public void closeWebView() {
        if (mWebView != null) {
            // Teardown runs on the UI thread. The finally block clears the field even when a step
            // throws, so later calls see null and do nothing.
            activity.runOnUiThread(() -> {
                try {
                    mWebView.stopLoading();
                    mWebView.clearHistory();
                    mWebView.clearCache(true);
                    mWebView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mWebView = null;
                }
            });
        }
    }

    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    public void init() {
        int layout = ResourceUtil.getLayoutIdentifier(activity, "one_login_webview");
        dialog.setContentView(layout);

        int webviewBox = ResourceUtils.getResource(activity, "one_login_webview_box", "id");
        int webviewWindow = ResourceUtils.getResource(activity, "one_login_webview_window", "id");
        int webviewError = ResourceUtils.getResource(activity, "one_login_webview_error", "id");
        int webviewRefresh = ResourceUtils.getResource(activity, "one_login_webview_refresh", "id");
        mWebView = dialog.findViewById(webviewBox);
        oneLoginWebviewErrorLayout = dialog.findViewById(webviewError);
        oneLoginWebviewWindowLayout = dialog.findViewById(webviewWindow);
        oneLoginWebviewRefreshButton = dialog.findViewById(webviewRefresh);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Loads the same address that isSameOrigin uses as its base.
        setWebView(url);
    }
}
