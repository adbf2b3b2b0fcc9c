/*
 * Gathers static calls around a virtual device id. Only the storage check does any work: it asks
 * XXPermissions whether the storage permission group is held, and the method itself returns
 * nothing.
 */
package com.callaren.onegame.utils.device;

import android.content.Context;

import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.Arrays;

public class OneVirtualDeviceId {

    /**
     * 存储权限检测
     */
    public static void isVirtualDeviceId(Context context) {
        XXPermissions.isHasPermission(context, Arrays.asList(Permission.Group.STORAGE));
    }

    public static void getVirtualDeviceId(){

    }

    public static void saveVirtualDeviceId(){

    }

    public static void claerVirtualDeviceId(){

    }
}
