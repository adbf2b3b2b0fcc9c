/*
 * Runs a runtime permission request with guidance. requestWithGuidance hands the permissions to
 * XXPermissions with a PermissionResultHandler, which reports success, asks again through a
 * dialog, or opens GuidanceDialogFragment when a permission was permanently denied. The fragment
 * names the denied permission groups and sends the user to system settings. On each resume it
 * rechecks the permissions, and once all are granted it calls the callback and dismisses itself.
 * The fragment keeps the permissions and callback in static fields, so a later showGotoSetting
 * call replaces the earlier values.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：权限引导帮助类
 * <p>
 */
public class PermissionGuidanceUtil {

    /**
     * 申请权限(带权限说明引导)
     */
    public static void requestWithGuidance(Activity activity, String[] permissions,
                                           MrPermsCallback callback) {
        // Each call builds a new handler that keeps this activity, array and callback, which the
        // retry dialog uses to call this method again.
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new PermissionResultHandler(callback, activity, permissions));
    }

    /**
     * 权限引导(被拒绝过，需要去设置页面设置权限)
     */
    public static class GuidanceDialogFragment extends DialogFragment {

        /**
         * Static so the list outlives a re-created fragment; when it is null,
         * describeDeniedPermissions restores it from the arguments bundle.
         */
        private static List<String> permissions;
        /**
         * Static and not stored in the arguments, so only showGotoSetting sets it.
         */
        private static MrPermsCallback callback;

        public static void showGotoSetting(Activity activity, List<String> p,
                                           MrPermsCallback permsCallback) {
            permissions = p;
            callback = permsCallback;
            GuidanceDialogFragment fragment = new GuidanceDialogFragment();
            Bundle args = new Bundle();
            args.putStringArrayList("permissions", new ArrayList<>(p));
            fragment.setArguments(args);
            // Back press and outside touches cannot dismiss the dialog; it closes only through its
            // buttons or through onResume.
            fragment.setCancelable(false);
            fragment.show(activity.getFragmentManager(), "showGotoSetting");
        }

        /**
         * Maps each denied permission to the first group in Permission.permissionMap whose array
         * contains it, then joins the unique group names; a permission found in no group adds
         * nothing.
         */
        private String describeDeniedPermissions() {
            if (permissions == null && getArguments() != null) {
                permissions = getArguments().getStringArrayList("permissions");
            }
            Set<String> permGroups = new HashSet<>();
            for (String permission : permissions) {
                for (Map.Entry<String, String[]> entry : Permission.permissionMap.entrySet()) {
                    if (Arrays.asList(entry.getValue()).contains(permission)) {
                        permGroups.add(entry.getKey());
                        break;
                    }
                }
            }
            // HashSet.toString gives "[a, b]", so removing the first and last characters gives "a,
            // b", and an empty set gives "". The group order follows the HashSet, not the input.
            return permGroups.toString().substring(1, permGroups.toString().length() - 1);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String permMessage = describeDeniedPermissions();
            AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(permMessage + "权限被拒绝，请前往设置－>权限管理，设置允许后才能正常运行游戏")
                    .setNegativeButton("取消", new GuidanceExitListener(this))
                    .setPositiveButton("去设置", null)
                    .create();
            dialog.setOnShowListener(new GuidanceShowListener(this, dialog));
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on first display and again each time the user returns from settings; without a
            // callback nothing is checked.
            if (null != callback) {
                boolean hasPerms = true;
                for (String permission : permissions) {
                    // -1 is PackageManager.PERMISSION_DENIED, so a single denied permission keeps
                    // the dialog open.
                    if (getActivity().checkSelfPermission(permission) == -1) {
                        hasPerms = false;
                        break;
                    }
                }
                if (hasPerms) {
                    callback.onPermissions();
                    dismiss();
                }
            }
        }
    }
}
