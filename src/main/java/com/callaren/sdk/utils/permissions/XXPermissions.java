/*
 * Checks runtime permissions and asks only for the missing ones. Each call to permission() adds to
 * one list, and request() first filters that list through getDenied. If something is missing,
 * request() hands the list and callback to a headless PermissionFragment, which asks the system,
 * removes itself, and reports the result through OnPermission. gotoPermissionSettings opens the
 * app's details page so the player can grant permissions the system no longer asks about.
 */
package com.callaren.sdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks, requests through a headless fragment, and the app's settings page.
 */
public final class XXPermissions {

    private final Activity mActivity;
    /**
     * Names from successive permission() calls accumulate here; duplicates are kept.
     */
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    /**
     * Asks for the permissions not yet granted. If all are granted already, answers at once.
     */
    public void request(OnPermission callback) {
        // Only permissions not yet granted are sent to the system, but the result is later
        // reported for the whole list.
        List<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            // The callback gets a copy, so changing it leaves this builder's list untouched.
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        // The fragment's fields are set directly instead of through a Bundle, so a fragment that
        // the system recreates has none of them; onCreate handles that case.
        PermissionFragment fragment = new PermissionFragment();
        fragment.activity = mActivity;
        fragment.permissions = mPermissions;
        fragment.requested = denied.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the fragment has no view and is found only by its tag.
        mActivity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return isHasPermission(context, Arrays.asList(permissions));
    }

    public static boolean isHasPermission(Context context, List<String> permissions) {
        // An empty list counts as granted, so asking with no permissions returns true.
        return getDenied(context, permissions).isEmpty();
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns, in input order, each permission that checkSelfPermission does not report as
     * granted.
     */
    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Sends the request on attach and hands the system's answer to the callback, then removes itself.
     */
    public static final class PermissionFragment extends Fragment {

        /**
         * The fragment ignores results that come back with any other code.
         */
        private static final int REQUEST_CODE = 1024;

        Activity activity;
        List<String> permissions;
        String[] requested;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (requested == null) {
                // recreated by the system without its request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The system dialog is shown for the missing permissions only, and its answer arrives
            // in onRequestPermissionsResult.
            requestPermissions(requested, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The fragment removes itself before any callback runs, so a callback that requests
            // again starts with a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The current state is checked again rather than read from grantResults, so the answer
            // covers every permission in the list, including ones granted before the request.
            List<String> denied = getDenied(activity, permissions);
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            // A partial grant calls both callbacks: first hasPermission with isAll false, then
            // noPermission. For example, asking for A and B where A is allowed and B is refused
            // for good gives hasPermission([A], false) and then noPermission([B], true).
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
            boolean never = false;
            for (String permission : denied) {
                // Right after a request, a false rationale means the system will no longer show
                // its dialog for that permission, so one such permission marks the whole refusal
                // as permanent.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                    break;
                }
            }
            callback.noPermission(denied, never);
        }
    }
}
