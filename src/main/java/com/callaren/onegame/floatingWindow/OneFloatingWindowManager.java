/*
 * Keeps a single small floating window in static fields and attaches it to the activity's window
 * through WindowManager. createSmallWindow builds the layout params on first use and places the
 * view at the left or right edge of its safe area, using the cached float position, and at the
 * cached height. uiThreadCreateSmallWindow runs that on the UI thread and then sets the login
 * flag. removeSmallWindow, finish and finishSmallWindow detach the view, call its finish and clear
 * smallWindow so the next create builds a fresh view. Only finishSmallWindow with true also drops
 * smallWindowParams; the other path keeps the last position for the next window.
 */
package com.callaren.onegame.floatingWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dialog.UserCenterWebViewDialog;
import com.callaren.onegame.layout.floatingwindow.OneFloatingWindowSmallLayout;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;

public class OneFloatingWindowManager {

    public static WindowManager mWindowManager;

    /**
     * Set from creation until a removal method clears it; while it is set, createSmallWindow does
     * nothing.
     */
    public static OneFloatingWindowSmallLayout smallWindow;

    /**
     * Built on the first creation and kept across removeSmallWindow, so a recreated window reuses
     * these params and their x and y.
     */
    public static WindowManager.LayoutParams smallWindowParams;

    public static FloatingWindowBigView bigWindow;

    public static WindowManager.LayoutParams bigWindowParams;

    public static void openRedWebView(Activity activity) {
        OneLogger.d("OneSdk", "打开悬浮窗：", "safe");
        new UserCenterWebViewDialog(activity).show();
    }

    /**
     * Looks up the window service from the given context on every call instead of caching it.
     */
    private static WindowManager getWindowManager(Context context) {

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        OneLogger.d("OneSdk", "返回窗口mWindowManager：" + mWindowManager, "safe");
        return mWindowManager;
    }

    public static void createSmallWindow(Activity activity) {
        OneLogger.d("OneSdk", "活动窗口：" + activity, "safe");
        WindowManager windowManager = getWindowManager(activity);
        Rect displayFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        if (smallWindow == null) {
            smallWindow = new OneFloatingWindowSmallLayout(activity);
            // Params are rebuilt only when none were kept from an earlier window.
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams();
                // An attached-dialog type makes this a sub-window of the activity's window, so no
                // overlay permission is involved.
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch modal, so key input stays with the game and touches
                // outside the button reach the game; no-limits lets the window extend past screen
                // edges.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = OneFloatingWindowSmallLayout.viewWidth;
                smallWindowParams.height = OneFloatingWindowSmallLayout.viewHeight;
                // Position 1 puts x at the safe area's left edge, and 2 aligns the button's right
                // edge with the safe area's right edge (right 1080, width 120 gives x 960); any
                // other value leaves x at the default 0.
                if (OSDataCache.getFloatPosition() == 1){
                    smallWindowParams.x = smallWindow.getWindowSafeArea().left;
                }else if (OSDataCache.getFloatPosition() == 2){
                    smallWindowParams.x = smallWindow.getWindowSafeArea().right - smallWindowParams.width;
                }
                smallWindowParams.y = OSDataCache.getFloatHeight();
            }
            // The layout gets the same params object before it is added.
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
            smallWindow.setAttachedToWindow(true);
        }
    }

    /**
     * Wraps createSmallWindow for callers off the main thread; the login flag is set after the
     * create call, even when a window already existed.
     */
    public static void uiThreadCreateSmallWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createSmallWindow(activity);
                DataCacheHandler.setLoginFlag(Boolean.TRUE);
            }
        });
    }

    /**
     * Removal is posted to the view's own queue, and the null check is repeated inside because
     * another removal may run first; removeViewImmediate detaches synchronously, and params are
     * kept for the next window.
     */
    public static void removeSmallWindow(final Context context) {
        if (smallWindow != null) {
            smallWindow.post(new Runnable() {
                @Override
                public void run() {
                    if (smallWindow != null) {
                        WindowManager windowManager = getWindowManager(context);
                        windowManager.removeViewImmediate(smallWindow);
                        smallWindow.finish();
                        smallWindow = null;
                    }
                }
            });
        }
    }

    /**
     * Posts finishSmallWindow with true, so the params are dropped too and the next window is
     * placed again from the cached position and height.
     */
    public static void finish(final Context context) {
        if (smallWindow != null) {
            smallWindow.post(new Runnable() {
                @Override
                public void run() {
                    finishSmallWindow(context, true);
                }
            });
        }
    }

    /**
     * Synchronized on the class; it runs on the caller's thread and uses removeView rather than
     * removeViewImmediate.
     */
    public static synchronized void finishSmallWindow(Context context, boolean isFinishFloatButtonObject) {
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            smallWindow.finish();
            smallWindow = null;
            if (isFinishFloatButtonObject) {
                smallWindowParams = null;
            }
        }
    }
}
