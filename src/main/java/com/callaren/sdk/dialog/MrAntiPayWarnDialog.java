/*
 * Displays a payment warning built by MrAntiPayMsgLayout from the given remain string; the layout
 * is created and initialised in the constructor, and the back key is swallowed so it cannot close
 * the warning.
 */
package com.callaren.sdk.dialog;

import android.content.Context;

import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.login.MrAntiPayMsgLayout;

public class MrAntiPayWarnDialog extends MrBaseDialog {

    private MrAntiPayMsgLayout antiPayMsgLayout;
    public MrAntiPayWarnDialog(Context context, String remain) {
        super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
        if (antiPayMsgLayout == null) {
            antiPayMsgLayout = new MrAntiPayMsgLayout(context, this, remain);
        }
        antiPayMsgLayout.init();
    }
    @Override
    public void onBackPressed() {
    }
}
