/*
 * Click handler placed on the guidance dialog's positive button; it opens the app's permission
 * settings through XXPermissions without closing the dialog, so the fragment's onResume can
 * recheck on return.
 */
package com.callaren.common.utils;

import android.view.View;

import com.callaren.sdk.utils.permissions.XXPermissions;

class SettingsClickListener implements View.OnClickListener {

    final GuidanceShowListener showListener;

    SettingsClickListener(GuidanceShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        XXPermissions.gotoPermissionSettings(showListener.fragment.getActivity());
    }
}
