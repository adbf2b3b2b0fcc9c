/*
 * Positive-button handler for the retry dialog; it starts a fresh request with the host's original
 * permissions, activity and callback, so the whole flow, including this dialog, can repeat.
 */
package com.callaren.common.utils;

import android.content.DialogInterface;

class PermissionRetryListener implements DialogInterface.OnClickListener {

    final PermissionResultHandler host;

    PermissionRetryListener(PermissionResultHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PermissionGuidanceUtil.requestWithGuidance(host.activity, host.permissions, host.callback);
    }
}
