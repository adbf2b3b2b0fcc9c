/*
 * Builds an account cancellation dialog whose whole content comes from
 * MrAccountCancellationLayout: the constructor stores the message text, the showUserAuth value and
 * the callback, passes them with the dialog itself to the layout, and calls its init, so the view
 * is ready once construction returns.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.login.MrAccountCancellationLayout;

public class MrAccountCancellationDialog extends MrBaseDialog{

    private Activity mAct;
    private MrAccountCancellationLayout mrAccountCancellationLayout;
    private String msgText;
    private int showUserAuth;
    private MrCallback callback;
    public MrAccountCancellationDialog(Activity context, String msgText, int showUserAuth, MrCallback callback ) {
        super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
        this.mAct = context;
        this.msgText = msgText;
        this.showUserAuth = showUserAuth;
        this.callback = callback;
        if(mrAccountCancellationLayout == null){
            mrAccountCancellationLayout = new MrAccountCancellationLayout(mAct, this, msgText, showUserAuth, callback );
        }
        mrAccountCancellationLayout.init();
    }
}
