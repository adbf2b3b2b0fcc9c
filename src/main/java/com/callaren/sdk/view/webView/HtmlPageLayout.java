/*
 * Shows a web page inside an existing dialog and reports back when the user leaves it. The
 * constructor only stores the dialog, a second dialog fragment, the url and the callback. initView
 * sets the dialog's content layout, places the return button and looks up the loading overlay and
 * the WebView. It then loads the url and installs a WebViewClient that keeps navigation inside the
 * WebView and shows the overlay while each page loads. Pressing return dismisses both dialogs and
 * calls the callback with null; the presenter, loading-cancel and state hooks are empty.
 */
package com.callaren.sdk.view.webView;

import android.app.Activity;
import android.app.DialogFragment;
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
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class HtmlPageLayout extends MrBaseLayout {
    /**
     * Dialog whose content view this layout fills; every findViewById below searches it, and it is
     * dismissed first on return.
     */
    private  MrBaseDialog mrHtmlPageWebViewDialogFragment;
    private String url;

    private RelativeLayout mrJzzView;
    private int jzzId;
    private Activity act;
    private WebView r2WebView;
    private int mrwebViewId;
    private MrCallback callback;
    private int mrWebPageLayoutId;
    private RelativeLayout mrReturnButtonView;
    private int mrReturnButtonId;
    /**
     * Second dialog fragment, dismissed right after the web page dialog so that both close
     * together.
     */
    private DialogFragment dialogFragment;

    /**
     * The context is cast to Activity, so passing any other Context type throws ClassCastException
     * here.
     */
    public HtmlPageLayout(Context context,  MrBaseDialog mrHtmlPageWebViewDialogFragment, DialogFragment dialogFragment, String url, MrCallback callback) {
        super(context);
        act = (Activity) context;
        this.url = url;
        this.mrHtmlPageWebViewDialogFragment = mrHtmlPageWebViewDialogFragment;
        this.callback = callback;
        this.dialogFragment = dialogFragment;

    }

    @Override
    protected void initPresenter() {

    }


    @Override
    protected void initView() {

        // The layout is resolved by name at runtime; setContentView must run before the
        // findViewById calls below, which search only the dialog's current content.
        int layoutIdentifier = ResourceUtil.getLayoutIdentifier(mCtx, "mr_web_page_layout");
        mrHtmlPageWebViewDialogFragment.setContentView(layoutIdentifier);
        // Resolved ids are cached in fields, with zero meaning not yet resolved, so a later
        // initView skips the name lookup.
        if(mrReturnButtonId == 0){
            mrReturnButtonId = ResourceUtil.getIdIdentifier(mCtx, "return_button");
        }
        mrReturnButtonView = (RelativeLayout) mrHtmlPageWebViewDialogFragment.findViewById(mrReturnButtonId);
        mrReturnButtonView.setOnClickListener(this);


        // Any exception while sizing the button is swallowed, so the button keeps the size and
        // position from the layout file.
        try {

            DisplayMetrics metric = act.getResources().getDisplayMetrics();

            int mScreenWidth = metric.widthPixels;
            int mScreenHeight = metric.heightPixels;

            OneLogger.d("OneSdk","屏幕高度："+mScreenHeight,"safe");

            // dp values are converted to pixels for this screen: at density 2.0, 35dp gives 70px
            // of height and 75dp gives 150px of width.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                    act.getResources().getDisplayMetrics());

            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    act.getResources().getDisplayMetrics());


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width
                    , height);
            // The top margin is half the screen height, so the button's top edge sits mid-screen
            // on the right: a 1920px-tall screen gives a 960px margin.
            params.setMargins(0, mScreenHeight / 2, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mrReturnButtonView.setLayoutParams(params);
        } catch (Exception e) {

        }



        if(jzzId == 0){
            jzzId = ResourceUtil.getIdIdentifier(mCtx, "jzz");
        }
        mrJzzView = (RelativeLayout) mrHtmlPageWebViewDialogFragment.findViewById(jzzId);


        if(mrwebViewId == 0){
            mrwebViewId = ResourceUtil.getIdIdentifier(mCtx, "mr_html_page_web_view");
        }
        // This WebView sits under the loading overlay found above, which the client below shows
        // and hides.
        r2WebView = (WebView) mrHtmlPageWebViewDialogFragment.findViewById(mrwebViewId);



        // 加载一个网页
        r2WebView.loadUrl(url);

        // 使用自己的WebViewClient处理跳转
        r2WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every requested url in this same view and returning true keeps link
                // navigation inside the dialog instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading overlay once a page has finished loading.
                mrJzzView.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the overlay again for each new page, including pages reached through
                // links.
                mrJzzView.setVisibility(View.VISIBLE);

            }


        });


    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {

    }

    @Override
    public void onPresentError(int requestCode, MrError error) {

    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled; clicks from any other view are ignored.
        if(mrReturnButtonView == v){
            mrHtmlPageWebViewDialogFragment.dismiss();
            dialogFragment.dismiss();
            callback.onSuccess(null);
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

}
