/*
 * TimerTask that dismisses the stored splash dialog when its timer fires, on the Timer's own
 * thread.
 */
package com.callaren.common;

import com.callaren.sdk.dialog.MrSplashDialog;

import java.util.TimerTask;

class SplashDismissTask extends TimerTask {
    final CommonMrSdk sdk;
    final MrSplashDialog dialog;

    SplashDismissTask(CommonMrSdk sdk, MrSplashDialog dialog) {
        this.sdk = sdk;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
