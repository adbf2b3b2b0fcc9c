/*
 * Handles a click on an exit dialog's button by dismissing the dialog and then ending the game
 * process, using the activity held by the outer callback's login controller.
 */
package com.callaren.onegame.controller;

import android.content.DialogInterface;

import com.callaren.onegame.utils.AppUtils;

class ExitGameListener implements DialogInterface.OnClickListener {

    final ExitDialogCallback outer;

    ExitGameListener(ExitDialogCallback exitDialogCallback) {
        outer = exitDialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.exitGameProcess(outer.loginController.activity);
    }
}
