/*
 * Full-screen translucent splash dialog that shows the layout named mr_splash_dialog_layout. On
 * API 28 and above, the window may also draw into display-cutout areas along the short edges.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.utils.ResourceUtil;

public class MrSplashDialog extends MrBaseDialog {
    private Activity mAct;

    public MrSplashDialog(Activity context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * The one-argument constructor passes a theme style here, so this value goes to the base class
     * as a theme.
     */
    public MrSplashDialog(Activity context, int layoutId) {
        super(context, layoutId);
        // API 28 is the first level with layoutInDisplayCutoutMode.
        if (Build.VERSION.SDK_INT >= 28) {
            OneLogger.d("OneSdk","showSplashDialog  SDK_INT >= 28","safe");
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mAct = context;
        setContentView(ResourceUtil.getLayoutIdentifier(context,"mr_splash_dialog_layout"));
    }


}
