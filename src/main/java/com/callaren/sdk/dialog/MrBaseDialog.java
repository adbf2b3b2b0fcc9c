package com.callaren.sdk.dialog;

import android.content.Context;

/**
 * Base of the SDK's dialogs; the full-screen behaviour lives in the oneCore dialog it extends.
 */
public abstract class MrBaseDialog extends com.callaren.oneCore.dialog.MrBaseDialog {

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
