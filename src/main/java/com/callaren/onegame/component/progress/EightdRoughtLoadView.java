/*
 * Keeps one process-wide spinner dialog: showLoading builds it for the given activity when needed
 * and shows it, stopLoading hides it, and the static field holds it between calls.
 */
package com.callaren.onegame.component.progress;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One loading dialog (a spinner built in code) shown while a web page loads.
 */
public class EightdRoughtLoadView {
    private static Dialog dialog;

    public static void initDialog(Activity activity) {
        stopLoading();
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void showLoading(Activity activity) {
        // Rebuilding for a different activity keeps the dialog tied to the screen that shows it.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            initDialog(activity);
        }
        // Showing is skipped on a finishing activity, and a dialog already up is not shown twice.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void stopLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
