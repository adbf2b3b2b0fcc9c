/*
 * Full-screen translucent dialog that shows the splash layout, looked up by name through
 * ResourceData. On API 28 and above it first sets the window's cutout mode to short edges so the
 * content can extend into a display cutout, and logs that branch.
 */
package com.callaren.oneCore.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.callaren.oneCore.dataStorage.res.ResourceData;
import com.callaren.oneCore.utils.OneLogger;

public class SplashDialog extends MrBaseDialog {
    private Activity mAct;

    public SplashDialog(Activity context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public SplashDialog(Activity context, int themeResId) {
        super(context, themeResId);
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            OneLogger.d("CoreAggregation", "showSplashDialog  SDK_INT >= 28", "safe");
            // The change to the returned params takes effect only when they are passed back
            // through setAttributes two lines below.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mAct = context;
        // The layout is set after the window attributes have been adjusted.
        setContentView(ResourceData.getMrSplashDialogLayoutId(context));
    }
}
