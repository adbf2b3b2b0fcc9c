package com.callaren.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.MrLoadingView;

/**
 * A screen shown inside a host dialog. It is not a View: init() builds the content into the
 * host (initView) and then attaches the presenter (initPresenter). Subclasses restore their
 * saved field states themselves at the end of initView.
 */
public abstract class MrBaseLayout implements MrBaseView, View.OnClickListener {

    protected Context mCtx;

    private MrLoadingView mLoadingView;

    public MrBaseLayout(Context ctx) {
        mCtx = ctx;
    }

    public void init() {
        initView();
        initPresenter();
    }

    protected abstract void initView();

    protected abstract void initPresenter();

    protected abstract void saveState();

    protected abstract void restoreState();

    protected abstract void onLoadingDialogCancel();

    @Override
    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new MrLoadingView(mCtx, ResourceUtil.getStyleIdentifer(mCtx, "loadingDialogStyle"));
            mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mLoadingView.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}
