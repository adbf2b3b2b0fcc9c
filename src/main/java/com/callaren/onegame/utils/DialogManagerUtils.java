/*
 * Static shortcuts to the DialogManager singleton: one queues a dialog and returns its boolean
 * result, the other asks it to show the dialogs.
 */
package com.callaren.onegame.utils;

import android.app.Dialog;

import com.callaren.oneCore.handle.DialogManager;

public class DialogManagerUtils {
    public static boolean addDialog(Dialog dialog) {
        return DialogManager.getInstance().addDialog(dialog);
    }
    public static void showDialogs() {
        DialogManager.getInstance().showDialogs();
    }
}
