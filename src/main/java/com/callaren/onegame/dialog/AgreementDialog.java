/*
 * Shows a non-cancelable agreement dialog whose view and callback handling come from
 * AgreementLayout, which receives this dialog and the caller's callback.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;

import com.callaren.onegame.layout.other.AgreementLayout;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

public class AgreementDialog extends MrBaseDialog {

    public AgreementDialog(Activity mAct, final MrCallback mrCallback){
        super(mAct, ResourceUtil.getStyleIdentifer(mAct, "mrFcmDialog"));
        // With cancel disabled, the back key cannot close the dialog, so closing is left to the
        // layout.
        setCancelable(false);
        AgreementLayout agreementLayout = new AgreementLayout(mAct, this, mrCallback);
        agreementLayout.init();
    }
}
