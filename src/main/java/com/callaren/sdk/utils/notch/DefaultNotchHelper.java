/*
 * Fallback notch helper used when no vendor ROM matched; it fills the height slots with the
 * negated status bar height.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

/********************************************************************************
 ** 名称：DefaultNotchHelper
 ** 描述：刘海屏信息
 **
 *******************************************************************************/
public class DefaultNotchHelper extends NotchHelper{

    public DefaultNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int[] insets = new int[4];

        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            // getSafeRect adds [3] and subtracts [2], so these cancel out. For a 60 px bar the
            // height becomes h + (-60) - (-60) = h, unchanged.
            insets[2] = -statusBarHeight;
            insets[3] = -statusBarHeight;
        }

        return insets;
    }

}
