/*
 * Shows a payment page in a WebView inside a PayWebViewDialog, with a JavaScript bridge and a
 * callback that receives failures. init puts the layout into the dialog, finds its views and calls
 * setWebView, which posts the client setup and the first load to the view's queue. Links to
 * payment apps go to external apps. Links on the starting host keep the bridge, and links on other
 * hosts lose it, before both load in this view. A page-load error shows the error panel and also
 * reports a -400 failure through mrPayCallback; closeWebView destroys the view on the UI thread.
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

import com.callaren.onegame.component.progress.EightdRoughtLoadView;
import com.callaren.onegame.dialog.PayWebViewDialog;
import com.callaren.onegame.javaScript.PayWebJavaScript;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.utils.ResourceUtil;

public class PayWebViewLayout {
    private Activity activity;
    private WebView mWebView;
    private static final String javaFunName = "toAndroidGamePay";
    private PayWebViewDialog dialog;
    private PayWebJavaScript payWebJavaScript;
    private LinearLayout onePayWebviewErrorLayout;
    private LinearLayout onePayWebviewWindowLayout;
    private Button onePayWebviewRefreshButton;
    private String url;
    private boolean loadError = false;
    /**
     * Receives only failures; nothing in this class calls its success method.
     */
    private MrCallback<Void> mrPayCallback;

    public PayWebViewLayout(Activity activity, PayWebViewDialog dialog, PayWebJavaScript payWebJavaScript, String url, MrCallback<Void> mrPayCallback) {
        this.activity = activity;
        this.dialog = dialog;
        this.payWebJavaScript = payWebJavaScript;
        this.url = url;
        this.mrPayCallback = mrPayCallback;
    }

    /**
     * Switches to the error panel as the other web layouts do, and also reports a -400 failure.
     * Every load error calls onFail again, including one that follows a refresh.
     */
    private void handleLoadError() {
        EightdRoughtLoadView.stopLoading();
        onePayWebviewWindowLayout.setVisibility(View.INVISIBLE);
        onePayWebviewErrorLayout.setVisibility(View.VISIBLE);
        loadError = true;
        onePayWebviewRefreshButton.setOnClickListener(v -> {
            loadError = false;
            mWebView.reload();
        });
        mrPayCallback.onFail(new MrError(-400, "网络或页面加载异常"));
    }

    private void handleLoadSuccess() {
        EightdRoughtLoadView.stopLoading();
        onePayWebviewErrorLayout.setVisibility(View.GONE);
        onePayWebviewWindowLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String url) {

        EightdRoughtLoadView.initDialog(activity);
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

                // Newer WebView versions call this overload. It passes the address to the String
                // version, so both paths follow the same routing rule.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // 获取到Url
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("url加载：" + url);
                    // Any address that starts with alipay, which includes alipays:, goes to an
                    // external app. If no app takes the intent, the pay callback gets a -400
                    // failure and the page stays as it is.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            mrPayCallback.onFail(new MrError(-400, "未安装支付应用"));
                        }
                        return true;
                    }
                    // Addresses that start with weixin are handled the same way.
                    if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            mrPayCallback.onFail(new MrError(-400, "未安装支付应用"));
                        }
                        return true;
                    }
                    // The bridge stays only while the target host equals the starting address's
                    // host exactly, with case counted; for any other host it is removed. A change
                    // to injected objects takes effect on the next page load, so this step has to
                    // come before loadUrl.
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.equals(Uri.parse(PayWebViewLayout.this.url).getHost())) {
                        view.addJavascriptInterface(payWebJavaScript, javaFunName);
                    } else {
                        view.removeJavascriptInterface(javaFunName);
                    }
                    view.loadUrl(url);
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
            // Turns on JavaScript and window opening, turns off the cache, then attaches the
            // bridge before the first load so the starting page can see it.
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.addJavascriptInterface(payWebJavaScript, javaFunName);
            mWebView.loadUrl(url);
        });
    }

    public void closeWebView() {
        if (mWebView != null) {
            // Clears the history and cache, destroys the view on the UI thread, then drops the
            // reference so later calls do nothing.
            activity.runOnUiThread(() -> {
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.destroy();
                mWebView = null;
            });
        }
    }

    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    public void init() {
        int layout = ResourceUtil.getLayoutIdentifier(activity, "one_pay_webview");
        dialog.setContentView(layout);
        int webviewBox = ResourceUtils.getResource(activity, "one_pay_webview_box", "id");
        int webviewWindow = ResourceUtils.getResource(activity, "one_pay_webview_window", "id");
        int webviewError = ResourceUtils.getResource(activity, "one_pay_webview_error", "id");
        int webviewRefresh = ResourceUtils.getResource(activity, "one_pay_webview_refresh", "id");
        mWebView = dialog.findViewById(webviewBox);
        onePayWebviewErrorLayout = dialog.findViewById(webviewError);
        onePayWebviewWindowLayout = dialog.findViewById(webviewWindow);
        onePayWebviewRefreshButton = dialog.findViewById(webviewRefresh);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        dialog.setOnKeyListener(mWebView);
        setWebView(url);
    }

}
