/*
 * Runs a payment page through MrPXXWebViewLayout in a light, title-less dialog. The constructor
 * only stores the pay entity, the activity and the callback. The layout is built when the dialog
 * attaches to its window, and it can read the order through getMrPayEntity. The success and error
 * paths notify the callback, dismiss the layout and then dismiss the dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.view.pxx.MrPXXWebViewLayout;

public class MrPayWebViewDialog extends MrBaseDialog {

    private MrPayEntity mMrPayEntity;
    private MrCallback<Void> mMrCallback;

    private Activity mAct;

    private MrPXXWebViewLayout mrPXXWebViewLayout;

    public MrPayWebViewDialog(Activity context, MrPayEntity payInfoEntity, MrCallback<Void> callback) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.mMrPayEntity = payInfoEntity;
        this.mAct = context;
        this.mMrCallback = callback;
    }

    private void init() {
        displayPayWebViewLayout();
    }

    /**
     * The callback is optional, but the layout must already exist, because dismiss is called on it
     * without a check.
     */
    public void callbackOnError(MrError error) {
        if (mMrCallback != null) {
            mMrCallback.onFail(error);
        }
        mrPXXWebViewLayout.dismiss();
        dismiss();
    }

    public void callbackOnSuccess() {
        if (mMrCallback != null) {
            mMrCallback.onSuccess(null);
        }
        mrPXXWebViewLayout.dismiss();
        dismiss();
    }

    public void displayPayWebViewLayout() {
        if (mrPXXWebViewLayout == null) {
            mrPXXWebViewLayout = new MrPXXWebViewLayout(this, mAct);
        }
        mrPXXWebViewLayout.init();
    }

    public MrPayEntity getMrPayEntity() {
        return mMrPayEntity;
    }

    @Override
    public void onAttachedToWindow() {
        OneLogger.d("OneSdk", "MrPayDialog onAttachedToWindow()", "safe");
        super.onAttachedToWindow();
        this.init();
    }

    /**
     * Once the layout exists, the back key delegates to its close instead of dismissing the dialog
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (mrPXXWebViewLayout != null) {
            mrPXXWebViewLayout.close();
        } else {
            callbackOnError(new MrError(-1, "取消支付"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OneLogger.d("OneSdk", "MrPayDialog onCreate()", "safe");
        super.onCreate(savedInstanceState);
    }

}
