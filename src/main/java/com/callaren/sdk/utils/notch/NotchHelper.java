/*
 * Base for the per-vendor notch helpers. create picks a subclass from the ROM that RomUtil
 * detected, and each subclass supplies four inset values. The base turns the window's visible
 * display frame plus those insets into a safe rectangle. The activity given at construction is
 * used by every helper for window, resource and service lookups.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.callaren.sdk.utils.RomUtil;

/********************************************************************************
 ** 名称：NotchHelper
 ** 描述：刘海屏信息
 **
 *******************************************************************************/
public abstract class NotchHelper {
    protected Activity activity;

    public NotchHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 返回四个边距：[0]、[1] 用于修正宽度，[2]、[3] 用于修正高度
     */
    public abstract int[] getNotchInsets();

    /**
     * 返回可视区域左上角坐标
     */
    public int[] getVisibleOrigin() {
        int[] retInt = new int[2];
        Rect frame = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        retInt[0] = frame.left;
        retInt[1] = frame.top;
        return retInt;
    }


    /**
     * 以可视区域为基础，按刘海边距修正后返回安全区域（原点为0,0）
     */
    public Rect getSafeRect() {
        // The safe size is the visible frame corrected by the insets: width + [1] - [0] and height
        // + [3] - [2]. For example, a 1080x2000 frame with insets {0,0,100,0} gives a 1080x1900
        // rect at origin 0,0.
        Rect safeRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(safeRect);
        int[] insets = getNotchInsets();
        int width = (safeRect.right - safeRect.left) + insets[1] - insets[0];
        int height = (safeRect.bottom - safeRect.top) + insets[3] - insets[2];
        safeRect.left = 0;
        safeRect.right = width;
        safeRect.top = 0;
        safeRect.bottom = height;
        return safeRect;
    }


    /**
     * The checks run in order EMUI, OPPO, VIVO, MIUI. RomUtil caches a single name, so at most one
     * matches, and everything else gets the default helper.
     */
    public static NotchHelper create(Activity activity) {
        if (RomUtil.isEmui()) {
            return new HuaweiNotchHelper(activity);
        } if (RomUtil.isOppo()) {
            return new OppoNotchHelper(activity);
        } if (RomUtil.isVivo()) {
            return new VivoNotchHelper(activity);
        } if (RomUtil.isMiui()) {
            return new MiuiNotchHelper(activity);
        }

        return new DefaultNotchHelper(activity);
    }

    /**
     * 是否未全屏
     */
    protected boolean isNotFullscreen() {
        // True when the fullscreen system UI flag is clear, meaning the status bar is requested
        // visible.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
}
