/*
 * Negative-button handler for the settings guidance dialog; a click ends the game process through
 * MrAppUtil, using the activity the fragment is attached to at that moment.
 */
package com.callaren.common.utils;

import android.content.DialogInterface;

import com.callaren.sdk.utils.MrAppUtil;

class GuidanceExitListener implements DialogInterface.OnClickListener {

    final PermissionGuidanceUtil.GuidanceDialogFragment fragment;

    GuidanceExitListener(PermissionGuidanceUtil.GuidanceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MrAppUtil.exitGameProcess(fragment.getActivity());
    }
}
