/*
 * Gives notch insets for vivo devices. Whether a notch exists is read by reflecting into the
 * vendor FtFeature class. Its size is a fixed 27 dp converted to pixels by DensityUtil for this
 * activity. Only the two landscape rotations get an inset; portrait stays all zero, as do devices
 * where the check fails.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.DensityUtil;

import java.lang.reflect.Method;

/********************************************************************************
 ** 名称：VivoNotchHelper
 ** 描述：刘海屏信息
 **
 *******************************************************************************/
public class VivoNotchHelper extends NotchHelper{

    public VivoNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int[] ret = new int[4];

        if (hasNotch()) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int notchHeight = DensityUtil.dip2px(activity, 27.0F);

            switch (rotation) {
                case Surface.ROTATION_90:
                    // Slot [0] is subtracted from the width by getSafeRect.
                    ret[0] = notchHeight;
                    break;
                case Surface.ROTATION_270:
                    // A negative slot [1] is added to the width, so this rotation also narrows it
                    // by the notch size.
                    ret[1] = -notchHeight;
                default:
                    break;
            }
        }

        return ret;
    }


    boolean hasNotch() {
        // Invokes the static isFeatureSupport with the feature code below. A missing class, a
        // failed call, or a null result, which unboxes inside the try, all return false, so other
        // builds report no notch.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class VivoFtFeature = cl.loadClass("com.util.FtFeature");
            Method getInsetsM = VivoFtFeature.getMethod("isFeatureSupport", int.class);
            Boolean hasNotch = (Boolean) getInsetsM.invoke(VivoFtFeature, 0x00000020);
            return hasNotch;
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        }
        return false;
    }

}
