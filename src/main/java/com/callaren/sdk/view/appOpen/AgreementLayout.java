/*
 * Builds the agreement dialog's content by setting the "mr_agreement" layout on the supplied
 * dialog, wiring its two buttons to this class's onClick and loading a page into its WebView. Page
 * links that start with "ysxy:" hide the dialog and open the rest of the link in a separate HTML
 * page dialog fragment, and that fragment's success callback shows the dialog again. Disagree
 * exits the game process. Agree dismisses both the dialog and the dialog fragment, writes two
 * flags to shared preferences, then reports success to the callback. The presenter hooks and the
 * state hooks are left empty.
 */
package com.callaren.sdk.view.appOpen;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.callaren.onegame.utils.AppUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.dialog.MrHtmlPageWebViewDialogFragment;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 协议弹框控制
 */

public class AgreementLayout extends MrBaseLayout {
    private Button ysxyBoxR2DisagreeBut;
    private Button ysxyBoxAgreeIdBut;
    private WebView r2YxxyContentWebView;

    /**
     * Each resource id stays 0 until its first lookup, so it is resolved at most once per instance
     * even if initView runs again.
     */
    private int ysxyBoxR2DisagreeId;
    private int ysxyBoxAgreeId;
    private int r2YxxyContentId;

    private MrCallback callback;
    private DialogFragment dialogFragment;
    private MrBaseDialog mrAgreementDialog;
    private RealNamePresent mrRealnamePresent;

    /**
     * The dialog hosts the layout, and the dialog fragment is dismissed along with it on agree.
     * The callback gets onSuccess(null) only when the agree button is clicked.
     */
    public AgreementLayout(Context context, MrBaseDialog mrAgreementDialog, DialogFragment dialogFragment, MrCallback callback) {
        super(context);
        this.mrAgreementDialog = mrAgreementDialog;
        this.dialogFragment = dialogFragment;
        this.callback = callback;
    }

    @Override
    protected void initPresenter() {
        // A presenter is created only once, but this view is attached again on every call.
        if (mrRealnamePresent == null) {
            mrRealnamePresent = new RealNamePresent(mCtx);
        }
        mrRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {
        int mrAgreementId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_agreement");
        // This must run before the findViewById calls below, because the ids are looked up in the
        // dialog's content.
        mrAgreementDialog.setContentView(mrAgreementId);

        if (ysxyBoxR2DisagreeId == 0) {
            ysxyBoxR2DisagreeId = ResourceUtil.getIdIdentifier(mCtx, "ysxy_box_r2_disagree");
        }
        ysxyBoxR2DisagreeBut = mrAgreementDialog.findViewById(ysxyBoxR2DisagreeId);
        ysxyBoxR2DisagreeBut.setOnClickListener(this);
        if (ysxyBoxAgreeId == 0) {
            ysxyBoxAgreeId = ResourceUtil.getIdIdentifier(mCtx, "ysxy_box_agree");
        }
        ysxyBoxAgreeIdBut = mrAgreementDialog.findViewById(ysxyBoxAgreeId);
        ysxyBoxAgreeIdBut.setOnClickListener(this);
        //隐私协议
        if (r2YxxyContentId == 0) {
            r2YxxyContentId = ResourceUtil.getIdIdentifier(mCtx, "r2_yxxy_content");
        }
        r2YxxyContentWebView = mrAgreementDialog.findViewById(r2YxxyContentId);
        String platCode = DataCacheHandler.getPayExtra();
        // The value from DataCacheHandler.getPayExtra() is used as the URL of the agreement page.
        r2YxxyContentWebView.loadUrl(platCode);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links with this prefix are handled, and the prefix is stripped, so
                // "ysxy:page.html" opens "page.html".
                if (url.startsWith("ysxy:")) {
                    // The cast requires mCtx to be an Activity, whose fragment manager hosts the
                    // page fragment.
                    Activity activity = (Activity) mCtx;
                    // The dialog is hidden rather than dismissed so that it can be shown again
                    // when the page fragment reports success. On failure it stays hidden.
                    mrAgreementDialog.hide();
                    url = url.replace("ysxy:", "");
                    MrHtmlPageWebViewDialogFragment mHtmlPageWebViewDialogFragment = new MrHtmlPageWebViewDialogFragment(mCtx, url, new MrCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            mrAgreementDialog.show();
                        }

                        @Override
                        public void onFail(MrError error) {

                        }
                    });
                    mHtmlPageWebViewDialogFragment.show(activity.getFragmentManager(), "xy_ui");
                }
                // Returns true for every URL, so the WebView never navigates by itself, and links
                // without the prefix do nothing.
                return true;
            }

        };
        r2YxxyContentWebView.setWebViewClient(webViewClient);

    }

    @Override
    public void onClick(View v) {
        if (ysxyBoxR2DisagreeBut == v) {
            AppUtils.exitGameProcess(mCtx);
        }
        if (ysxyBoxAgreeIdBut == v) {
            mrAgreementDialog.dismiss();
            dialogFragment.dismiss();
            // 记住勾选状态 同时自动勾选游戏协议
            SharedPreferenceUtil.putTyysXyFlag(mCtx, "1");
            // The login flag is "1" only when getSdkVersion() equals "1", and "0" otherwise. A
            // null version would throw here.
            SharedPreferenceUtil.putLoginXyFlag(mCtx,DataCacheHandler.getSdkVersion().equals("1") ? "1" : "0");
            // This runs last, after both dismissals and both preference writes.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onPresentSuccess(int reqCode, ResponseData obj) {

    }

    @Override
    public void onPresentError(int reqCode, MrError error) {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }
}
