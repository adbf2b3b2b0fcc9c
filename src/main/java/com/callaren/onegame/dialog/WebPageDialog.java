/*
 * Shows a non-cancelable full-screen dialog that hosts a WebPageLayout for the given path. When
 * the layout reports success, the caller's callback gets onSuccess(null); failures from the layout
 * are ignored.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;

import com.callaren.onegame.layout.other.WebPageLayout;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.MrError;

public class WebPageDialog extends MrBaseDialog {

    public WebPageDialog(final Activity activity, String path, final MrCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Back and outside taps cannot close this dialog, so closing has to come from the layout.
        setCancelable(false);
        WebPageLayout webPageLayout = new WebPageLayout(activity, this, path, new MrCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The string result from the layout is dropped, and the caller always receives
                // null.
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {

            }
        });
        webPageLayout.init();
    }
}
