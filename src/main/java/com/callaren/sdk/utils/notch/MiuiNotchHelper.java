/*
 * Computes notch insets for MIUI devices. A system property read by reflection on SystemProperties
 * decides whether a notch exists, and the status bar height is used as the notch size. A notch
 * configuration string from OSMateData decides whether portrait, landscape or both get an inset.
 * The display rotation picks the slot, and the portrait case also requires the window not to be
 * fullscreen.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.onegame.dataStorage.manifest.OSMateData;

import java.lang.reflect.Method;

/********************************************************************************
 ** 名称：MiuiNotchHelper
 ** 描述：刘海屏信息
 **
 *******************************************************************************/
public class MiuiNotchHelper extends NotchHelper{

    public MiuiNotchHelper(Activity activity) {
        super(activity);
    }

    /**
     * Calls the hidden SystemProperties.getInt reflectively. An IllegalArgumentException is
     * rethrown, while any other failure, such as a missing class, returns def.
     */
    private Integer getSystemPropInt(Context context, String key, int def) throws IllegalArgumentException{
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getM = SystemProperties.getMethod("getInt", String.class, int.class);
            return (Integer) getM.invoke(SystemProperties, new String(key), new Integer(def));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }
        return def;
    }

    @Override
    public int[] getNotchInsets() {
        int[] ret = new int[4];

        if (hasMiuiNotch()) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int notchHeight = getStatusBarHeight();

            switch (rotation) {
                case Surface.ROTATION_0: {
                    // In portrait, the status bar height goes in slot [2], which getSafeRect
                    // subtracts from the height. This needs the config to mention portrait and the
                    // status bar to be shown.
                    if (isPortraitNotch() && !isNotFullscreen()) ret[2] = notchHeight;
                    break;
                }
                case Surface.ROTATION_90:{
                    // Slot [0] is subtracted from the width, but only when the config mentions
                    // landscape.
                    if (isLandscapeNotch()) ret[0] = notchHeight;
                    break;
                }
                case Surface.ROTATION_270:{
                    // A negative slot [1] is added to the width, so it also narrows it by the
                    // status bar height.
                    if (isLandscapeNotch()) ret[1] = -notchHeight;
                }
                default: {
                    break;
                }
            }
        }

        return ret;
    }

    int getStatusBarHeight() {
        int result = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = activity.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    boolean isLandscapeNotch() {
        String config = OSMateData.getNotchConfig(activity);
        // This is a plain substring test, so a config such as "portrait|landscape" enables both
        // orientations.
        if (config == null || config.isEmpty()) return  false;
        if (config.contains("landscape")) return true;
        return false;
    }

    /**
     * 是否是小米刘海屏
     */
    boolean hasMiuiNotch() {
        // Only a property value of exactly 1 counts. The default 0 is also what a failed lookup
        // returns.
        int hasMiuiNotch = getSystemPropInt(activity, "ro.miui.notch", 0);
        return hasMiuiNotch == 1 ;
    }
    /**
     * 刘海配置是否包含竖屏
     */
    boolean isPortraitNotch() {
        String config = OSMateData.getNotchConfig(activity);
        if (config == null || config.isEmpty()) return  false;
        if (config.contains("portrait")) return true;
        return false;
    }
}
