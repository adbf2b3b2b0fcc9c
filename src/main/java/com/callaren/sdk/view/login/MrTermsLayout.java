/*
 * Shows a terms page in a WebView inside MrLoginDialog. initPresenter must run before startUp,
 * which asks TermsPresent to load the terms. On success the URL from the NoticeResponse is loaded
 * into the WebView, so initView must have run by then. The back button returns to the login screen
 * named by the flag from setFlag.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.NoticeResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.TermsPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrTermsLayout extends MrBaseLayout {

    private TermsPresent mMrTermsPresent;

    private MrLoginDialog mR2Dialog;

    private String mType;
    private String mFlag;

    private int mLayoutId;
    private int mWebViewId;
    private int mBackId;


    private ImageView mBackIv;
    private WebView mWebView;

    public MrTermsLayout(MrLoginDialog dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = dialog;
    }


    @Override
    protected void initPresenter() {
        // Unlike the other login layouts, this creates a new presenter on every call instead of
        // reusing the existing one.
        mMrTermsPresent = new TermsPresent(mCtx);
        mMrTermsPresent.attachView(this);
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_term");
        }
        mR2Dialog.setContentView(mLayoutId);
        if (mWebViewId == 0) {
            mWebViewId = ResourceUtil.getIdIdentifier(mCtx, "r2_term_content_wv");
        }
        mWebView = mR2Dialog.findViewById(mWebViewId);
        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_title_back_img");
        }
        mBackIv = mR2Dialog.findViewById(mBackId);
        mBackIv.setOnClickListener(this);
        // A transparent background lets the dialog's own background show behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
    }

    public void startUp() {
        OneLogger.d("OneSdk", "MrTermsLayout startUp() is called", "safe");
        mMrTermsPresent.loadTerms();
    }

    @Override
    public void onClick(View v) {
        if (mBackIv == v) {
            // "phone" returns to code login and "login" returns to the normal login screen with an
            // empty argument. Because equals is called on the literal, a null flag or any other
            // value is safe to check and simply does nothing.
            if ("phone".equals(mFlag)) {
                mR2Dialog.displayCodeLogin();
            } else if ("login".equals(mFlag)) {
                mR2Dialog.displayR2Login("");
            }
        }
    }


    @Override
    protected void onLoadingDialogCancel() {
        mMrTermsPresent.cancelTask(1);
    }

    /**
     * Must be set before the back button is pressed, otherwise the back press has no effect.
     */
    public void setFlag(String flag) {
        this.mFlag = flag;
    }

    /**
     * Errors are ignored, so the WebView keeps whatever it showed before.
     */
    @Override
    public void onPresentError(int type, MrError error) {

    }

    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        // The success data is cast to NoticeResponse, and only its URL is used.
        NoticeResponse termsResponse = (NoticeResponse)data;
        String url = termsResponse.getUrl();
        mWebView.loadUrl(url);
    }


}
