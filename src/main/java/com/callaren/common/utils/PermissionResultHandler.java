/*
 * Receives the XXPermissions result for one request and picks the next step. A full grant calls
 * the callback, and a permanent denial opens the settings guidance fragment. Any other denial
 * shows a dialog that cannot be cancelled and offers either exit or a new request. The fields are
 * package-visible so the listener classes can read them.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.utils.permissions.OnPermission;

import java.util.List;

final class PermissionResultHandler implements OnPermission {

    final MrPermsCallback callback;
    final Activity activity;
    final String[] permissions;

    PermissionResultHandler(MrPermsCallback callback, Activity activity, String[] permissions) {
        this.callback = callback;
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * 授予权限
     *
     * @param grantedPermissions 请求成功的权限组
     * @param all                是否全部授予了权限
     */
    @Override
    public void hasPermission(List<String> grantedPermissions, boolean all) {
        // A partial grant, with all false, does not call the callback.
        if (all) {
            callback.onPermissions();
        }
    }

    /**
     * 权限请求被拒绝
     *
     * @param deniedPermissions 请求失败的权限组
     * @param never             是否有某个权限被永久拒绝
     */
    @Override
    public void noPermission(List<String> deniedPermissions, boolean never) {
        if (never) {
            //如果是被永久拒绝就跳转到应用权限系统设置页面
            PermissionGuidanceUtil.GuidanceDialogFragment.showGotoSetting(activity, deniedPermissions, callback);
        } else {
            //提醒并重新发起权限请求。
            new AlertDialog.Builder(activity,
                    AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage("游戏运行需要一些必要的权限，请给予授权")
                    .setNegativeButton("取消", new ExitGameListener(this))
                    .setPositiveButton("申请", new PermissionRetryListener(this))
                    .create().show();
        }
    }
}
