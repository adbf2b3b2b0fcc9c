/*
 * Base dialog that holds the system UI in a fixed visibility state. It applies a flag value in
 * onStart, applies it again whenever the system reports a visibility change, and again whenever
 * the window gains focus. API 19 and above get one value and API 14 to 18 another; older versions
 * are left alone.
 */
package com.callaren.oneCore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public abstract class MrBaseDialog extends Dialog {

    /**
     * Flag values passed as they are to setSystemUiVisibility, the first on API 19+, the second on
     * API 14 to 18.
     */
    private final int uiFlag19 = 5894;
    private final int uiFlag14 = 2;

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView().setSystemUiVisibility(uiFlag19);
        }else if (Build.VERSION.SDK_INT >= 14) {
            window.getDecorView().setSystemUiVisibility(uiFlag14);
        }
        // Without this listener, bars that the system shows after a user gesture would stay
        // visible until the next start or focus gain.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if (Build.VERSION.SDK_INT >= 19) {
                    window.getDecorView().setSystemUiVisibility(uiFlag19);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    window.getDecorView().setSystemUiVisibility(uiFlag14);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again only when focus is gained; losing focus leaves the UI state
        // as it is.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= 14) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }
}
