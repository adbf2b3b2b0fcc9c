/*
 * Runs when the guidance dialog appears and puts SettingsClickListener on its positive button in
 * place of the dialog's own handler. Because that handler is replaced, the dialog stays open after
 * the user is sent to settings.
 */
package com.callaren.common.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * 接管“去设置”按钮点击，使对话框点击后不自动关闭
 */
class GuidanceShowListener implements DialogInterface.OnShowListener {

    final PermissionGuidanceUtil.GuidanceDialogFragment fragment;
    final AlertDialog dialog;

    GuidanceShowListener(PermissionGuidanceUtil.GuidanceDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // AlertDialog buttons can be fetched only once the dialog is shown, which is why this
        // happens in onShow rather than when the dialog is built.
        Button go = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        go.setOnClickListener(new SettingsClickListener(this));
    }
}
