/*
 * Full-screen dialog that hosts MrSwitchByPhoneLayout, which receives this dialog and the
 * activity. callbackOnSuccess and callbackOnCancel pass the result to the callback given at
 * construction and then dismiss.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.view.login.MrSwitchByPhoneLayout;

public class MrSwitchByPhoneDialog extends MrBaseDialog {

    private Activity mAct;

    private MrSwitchByPhoneLayout mSwitchByPhoneLayout;

    private MrCallback<ResponseLoginData> mCallback;

    public MrSwitchByPhoneDialog(Activity context, MrCallback<ResponseLoginData> callback) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mCallback=callback;
        init();
    }

    private void init() {
        if (mSwitchByPhoneLayout==null) {
            mSwitchByPhoneLayout = new MrSwitchByPhoneLayout(this, mAct);
        }
        mSwitchByPhoneLayout.init();
    }

    /**
     * Left empty, so the Back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reports CANCEL_ERROR through onFail. A null callback is skipped, but the dialog is still
     * dismissed.
     */
    public void callbackOnCancel() {
        if(mCallback!=null){
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    /**
     * Same pattern as cancel: notify if a callback exists, then dismiss.
     */
    public void callbackOnSuccess(ResponseLoginData loginUserResponse) {
        if(mCallback!=null){
            mCallback.onSuccess(loginUserResponse);
        }
        dismiss();
    }
}
