/*
 * Computes notch insets for Huawei devices by reflecting into the vendor HwNotchSizeUtil class,
 * which reports whether a notch exists and how tall it is. The current display rotation then picks
 * which inset slot to fill. Manifest-derived flags read through OSMateData decide whether the app
 * opted into notch handling, and the fullscreen flag also matters in portrait. Any reflection
 * failure is logged and treated as no notch or a zero size, so the insets stay zero.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.onegame.dataStorage.manifest.OSMateData;

import java.lang.reflect.Method;

/********************************************************************************
 ** 名称：HuaweiNotchHelper
 ** 描述：刘海屏信息
 **
 *******************************************************************************/
public class HuaweiNotchHelper extends NotchHelper{

    public HuaweiNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets(){
        int[] ret = new int[4];

        // All four slots stay zero unless the vendor class reports a notch.
        if (hasNotch()) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int notchHeight = getNotchHeight();

            switch (rotation) {
                case Surface.ROTATION_0:
                    // In portrait, the notch height goes in slot [2], which getSafeRect subtracts
                    // from the height. This happens only when the app opted in and the status bar
                    // is shown; for example, a 100 px notch reduces a 2000 px frame to 1900.
                    if (isNotchSupported() && !isNotFullscreen()) ret[2] = notchHeight;
                    break;
                case Surface.ROTATION_90:
                    // Slot [0] is subtracted from the width. It stays zero when the app opted in
                    // and is set to the notch height otherwise.
                    if (isNotchSupported()) ret[0] = 0;
                    else ret[0] = notchHeight;
                    break;
                case Surface.ROTATION_270:
                    // A negative value in slot [1] is added to the width, so this rotation also
                    // narrows it by the notch height.
                    ret[1] = -notchHeight;
                default:
                    break;
            }
        }


        return ret;
    }


    /**
     * 获取刘海尺寸：width、height
     * 返回int[0]值为刘海宽度 int[1]值为刘海高度
     */
    private int[] getNotchSize(Context context) {
        // The {0, 0} fallback is returned on any failure, so getNotchHeight can still read index
        // 1.
        int[] notchSize = new int[] {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class UtilHw = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getInsetsM = UtilHw.getMethod("getNotchSize");
            // getNotchSize is a static vendor method, so the receiver passed to invoke is ignored.
            return (int[]) getInsetsM.invoke(UtilHw);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        }
        return notchSize;
    }

    int getNotchHeight() {
        return getNotchSize(activity)[1];
    }

    boolean isNotchSupported() {
        // isEmpty is called on this value below, so it must not be null.
        String notchMoudle = OSMateData.getAndroidNotchSupport(activity);
        // An activity marked to adapt to the notch counts as supported before the support setting
        // is checked.
        if (OSMateData.getActivityAdaptNotchScreen(activity)) {
            return true;
        }

        return !notchMoudle.isEmpty();
    }

    boolean hasNotch() {
        // This uses the same reflection path as getNotchSize but calls hasNotchInScreen. A missing
        // class, a failed call, or a null result, which unboxes inside the try, all end in false.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class VivoFtFeature = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getInsetsM = VivoFtFeature.getMethod("hasNotchInScreen");
            Boolean hasNotch = (Boolean) getInsetsM.invoke(VivoFtFeature);
            return hasNotch;
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        }
        return false;
    }
}
