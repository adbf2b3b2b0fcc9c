/*
 * Requests the phone permission group at runtime through XXPermissions. startPermission builds the
 * list from Permission.Group.PHONE and fires the request with empty result handlers, so granting
 * or denying changes nothing here.
 */
package com.callaren.onegame.handle;

import android.app.Activity;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.permissions.OnPermission;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHandler {

    /**
     * Asks XXPermissions whether the permissions in DataCacheHandler's key list are held. This is
     * an instance method and is not called by the static startPermission.
     */
    private boolean checkMrNecessaryPermissions(Activity activity){ //判断权限是否满足
        return XXPermissions.isHasPermission(activity, DataCacheHandler.getKeyList());

    }

    public static void startPermission(Activity activity){
        //动态权限获取 读取手机信息
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(Permission.Group.PHONE));
        OneLogger.d("OneSdk", "测试权限："+permissions,"safe");
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermission() {
                    // Both result callbacks are empty, so the caller gets no signal of the
                    // outcome.
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }


}
