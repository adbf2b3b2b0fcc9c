/*
 * Gives notch insets for OPPO devices that declare the vendor's notch system feature. It puts a
 * fixed 80 into a landscape slot and leaves portrait at zero.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/********************************************************************************
 ** 名称：OppoNotchHelper
 ** 描述：刘海屏信息
 **
 *******************************************************************************/
public class OppoNotchHelper extends NotchHelper{

    public OppoNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int[] ret = new int[4];

        if (hasNotch()) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int notchHeight = 80;

            switch (rotation) {
                // ROTATION_90 narrows the width through slot [0]. ROTATION_270 narrows it through
                // a negative slot [1], which getSafeRect adds.
                case Surface.ROTATION_90:
                    ret[0] = notchHeight;
                    break;
                case Surface.ROTATION_270:
                    ret[1] = -notchHeight;
                default:
                    break;
            }
        }

        return ret;
    }

    /**
     * Without the declared feature, getNotchInsets returns all zeros.
     */
    boolean hasNotch() {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
