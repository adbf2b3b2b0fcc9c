/*
 * Shows a non-cancelable dialog whose view and callback handling come from AuthItemLayout. The
 * layout receives this dialog and the caller's callback and is initialized at once in the
 * constructor.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;

import com.callaren.onegame.layout.other.AuthItemLayout;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

public class AuthItemDialog extends MrBaseDialog{

    public AuthItemDialog(Activity mAct,final MrCallback mrCallback){
        super(mAct, ResourceUtil.getStyleIdentifer(mAct, "mrFcmDialog"));
        setCancelable(false);
        AuthItemLayout authItemLayout = new AuthItemLayout(mAct, this, mrCallback);
        authItemLayout.init();
    }
}
