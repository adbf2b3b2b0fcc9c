/*
 * Negative-button handler for the retry dialog built by PermissionResultHandler; a click ends the
 * game process through MrAppUtil, using the host's activity.
 */
package com.callaren.common.utils;

import android.content.DialogInterface;

import com.callaren.sdk.utils.MrAppUtil;

class ExitGameListener implements DialogInterface.OnClickListener {

    final PermissionResultHandler host;

    ExitGameListener(PermissionResultHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MrAppUtil.exitGameProcess(host.activity);
    }
}
