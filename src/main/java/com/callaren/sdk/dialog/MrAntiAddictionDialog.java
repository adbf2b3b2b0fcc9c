/*
 * Shows an anti-addiction notice whose content comes from MrAntiAddictionLayout, driven by the
 * LayoutState passed in. The constructor builds and initialises the layout, and an empty
 * onBackPressed keeps the back key from closing it.
 */
package com.callaren.sdk.dialog;

import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.login.MrAntiAddictionLayout;

public class MrAntiAddictionDialog extends MrBaseDialog {

    private MrCallback payCallback;
    private Boolean isPay = false;
    private Boolean arouseOrder = false;
    private MrAntiAddictionLayout antiAddictionLayout;
    public MrAntiAddictionDialog(Context context, MrAntiAddictionLayout.LayoutState state) {
        super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
        if (antiAddictionLayout == null) {
            antiAddictionLayout = new MrAntiAddictionLayout(context, this, state);
        }
        antiAddictionLayout.init();
    }
    @Override
    public void onBackPressed() {
    }
}
