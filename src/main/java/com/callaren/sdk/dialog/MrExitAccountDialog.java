/*
 * Shows the account-exit dialog whose view and actions belong to MrExitAccountLayout. The
 * constructor casts the context to Activity, so callers must pass one, and the back key does
 * nothing while the dialog is open.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.login.MrExitAccountLayout;

public class MrExitAccountDialog extends MrBaseDialog {

    private MrCallback payCallback;
    private Boolean isPay = false;
    private Boolean arouseOrder = false;
    private MrExitAccountLayout mrExitLayout;
    public MrExitAccountDialog(Context context, MrCallback callback) {
        super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
        if (mrExitLayout == null) {
            mrExitLayout = new MrExitAccountLayout(this, ((Activity)context), callback);
        }
        mrExitLayout.initView();
    }
    @Override
    public void onBackPressed() {
    }
}
