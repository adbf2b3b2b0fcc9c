/*
 * Full-screen translucent dialog that hosts an MrBindLayout built with this dialog and the
 * activity; the public callbackOnSuccess and callbackOnCancel pass the result to the optional
 * MrCallback and then dismiss.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.view.login.MrBindLayout;

public class MrBindDialog extends MrBaseDialog {

    private Activity mAct;

    private MrBindLayout mBindLayout;

    private MrCallback<ResponseBindData> mCallback;

    public MrBindDialog(Activity context, MrCallback<ResponseBindData> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mCallback = callback;
        init();
    }

    private void init() {
        if (mBindLayout == null) {
            mBindLayout = new MrBindLayout(this, mAct);
        }
        mBindLayout.init();
    }

    /**
     * Back is ignored, so the dialog closes only through the two callback methods or a direct
     * dismiss.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A cancel reaches the caller as onFail with CANCEL_ERROR; with a null callback the dialog
     * just closes.
     */
    public void callbackOnCancel() {
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    public void callbackOnSuccess(ResponseBindData bindData) {
        if (mCallback != null) {
            mCallback.onSuccess(bindData);
        }
        dismiss();
    }
}
