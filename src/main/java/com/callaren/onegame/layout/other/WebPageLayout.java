/*
 * Shows a web page inside a dialog supplied by the caller, with a return button and a loading
 * panel. The constructor only stores its arguments, and the context must be an Activity because it
 * is cast to one. initView, called by the base layout, puts the layout into the dialog, places the
 * button and starts the page load. Page-start and page-finish events show and hide the loading
 * panel. A click on the return button closes the dialog and reports success with null data.
 */
package com.callaren.onegame.layout.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 自建一个webpageview布局
 **/
public class WebPageLayout extends MrBaseLayout {

    private Dialog dialog;
    private Activity act;
    private String url;
    /**
     * The view ids are looked up by name the first time they are needed; 0 means an id has not
     * been looked up yet.
     */
    private int jzzId;
    private int mrReturnButtonId;
    private int mrwebViewId;
    private RelativeLayout mrReturnButtonView;
    private int mrWebPageLayoutId;
    private RelativeLayout mrJzzView;
    private WebView r2WebView;
    private MrCallback callback;

    public WebPageLayout(Context context, Dialog dialog, String url, MrCallback callback) {
        super(context);
        this.act = (Activity) context;
        this.url = url;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * The base-class hooks below are empty, so this layout does no presenter work, saves or
     * restores no state and handles no request results.
     */
    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int requestCode, MrError error) {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData response) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        int webPageLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,
                "one_web_page_layout");
        dialog.setContentView(webPageLayoutId);

        // The lookup runs only while the field is still 0, so a repeated initView reuses the id it
        // found before.
        if (mrReturnButtonId == 0) {
            mrReturnButtonId = ResourceUtil.getIdIdentifier(mCtx, "onr_web_return_button");
        }
        mrReturnButtonView = dialog.findViewById(mrReturnButtonId);
        mrReturnButtonView.setOnClickListener(this);
        try {
            // Sizes the button to 75×35 dp in pixels and pins it to the right edge, with a top
            // margin of half the screen height. For example, at density 2.0 on a screen 1920
            // pixels tall it becomes 150×70 px and sits 960 px from the top. If anything in this
            // block throws, the button keeps the layout params it was inflated with.
            DisplayMetrics dm = act.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            int h_screen = dm.heightPixels;
            OneLogger.d("OneSdk", "屏幕高度：" + h_screen, "safe");
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, act.getResources().getDisplayMetrics());
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, act.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(width, height);
            pa.setMargins(0, h_screen / 2, 0, 0);
            pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mrReturnButtonView.setLayoutParams(pa);

        } catch (Exception e) {

        }
        if (jzzId == 0) {
            jzzId = ResourceUtil.getIdIdentifier(mCtx, "web_loading_box");
        }
        mrJzzView = dialog.findViewById(jzzId);

        if (mrwebViewId == 0) {
            mrwebViewId = ResourceUtil.getIdIdentifier(mCtx, "oen_xm_html_page_web_view");
        }
        r2WebView = dialog.findViewById(mrwebViewId);
        r2WebView.loadUrl(url);
        r2WebView.setWebViewClient(new WebViewClient() {
            /**
             * 网页加载完毕
             * @param webView
             * @param s
             */
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Hides the loading panel when a page finishes; onPageStarted shows it again for
                // each new navigation.
                mrJzzView.setVisibility(View.GONE);
            }

            /**
             * 网页开始加载
             * @param webView
             * @param s
             * @param bitmap
             */
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mrJzzView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view, and returning true stops the system from
                // handling the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled, and the callback fires after the dialog has been
        // dismissed.
        if (mrReturnButtonView == v) {
            dialog.dismiss();
            callback.onSuccess(null);
        }
    }
}
