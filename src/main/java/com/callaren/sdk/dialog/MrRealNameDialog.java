/*
 * Full-screen translucent dialog whose content is built by MrRealNameAuthenticationLayout, which
 * receives both the activity and this dialog. The constructor creates the layout and calls init,
 * so the content is ready before the dialog is shown.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.view.login.MrRealNameAuthenticationLayout;

public class MrRealNameDialog extends MrBaseDialog {
    private Activity mAct;
    private MrRealNameAuthenticationLayout mrRealNameAuthenticationLayout;
    public MrRealNameDialog(Activity context) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = context;
        if (mrRealNameAuthenticationLayout == null) {
            mrRealNameAuthenticationLayout = new MrRealNameAuthenticationLayout(context, this);
        }
        mrRealNameAuthenticationLayout.init();
    }
}
