/*
 * Presents the page at the given url inside a DialogFragment. onCreateDialog creates one
 * WebViewDialog on its first call, makes its window transparent and full-size, and returns the
 * same instance afterwards. The dialog hands itself, the owning fragment, the url and the callback
 * to HtmlPageLayout and initialises it at construction.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.appOpen.AgreementLayout;
import com.callaren.sdk.view.webView.HtmlPageLayout;

public class MrHtmlPageWebViewDialogFragment extends DialogFragment {

    private MrCallback payCallback;
    private MrCallback callback;
    private Context ctx;
    private Dialog dialog = null;
    private AgreementLayout agreementLayout;
    private MrBaseDialog mrAgreementDialog;
    private String url;
    /**
     * Leaves ctx, url and callback null; only the three-argument constructor supplies what
     * WebViewDialog needs.
     */
    public MrHtmlPageWebViewDialogFragment(){}
    public MrHtmlPageWebViewDialogFragment(Context ctx, String url ,MrCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setShowsDialog(false);
        if (dialog == null) {
            dialog = new WebViewDialog(ctx, callback);
            Window window = dialog.getWindow();
            //设置dialog背景透明
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    /**
     * Reads url from the enclosing fragment, so that field must be set before onCreateDialog runs;
     * the back key is ignored.
     */
    class WebViewDialog extends MrBaseDialog{
        private HtmlPageLayout htmlPageLayout;
        public WebViewDialog(Context context, MrCallback callback) {
            super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
            if (htmlPageLayout == null) {
                htmlPageLayout = new HtmlPageLayout(context, this, MrHtmlPageWebViewDialogFragment.this, url, callback);
            }
            htmlPageLayout.init();
        }
        @Override
        public void onBackPressed() {
        }
    }
}
