/*
 * Non-cancelable full-screen dialog that passes a message to MrSimulatorLayout and initializes it
 * in the constructor.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.view.simulator.MrSimulatorLayout;

public class MrSimulatorDialog extends MrBaseDialog {
    private Activity mAct;
    private MrSimulatorLayout m2RSimulatorLayout;

    public MrSimulatorDialog(Activity context, String msg) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = context;
        setCancelable(false);

        // The literal "response is null" is swapped for a network-error notice asking the user to
        // check that the network is on.
        if(msg == "response is null"){
            msg = "网络异常，请检查网络是否开启";
        }

        m2RSimulatorLayout = new MrSimulatorLayout(this, mAct,msg);
        m2RSimulatorLayout.init();
    }
}
