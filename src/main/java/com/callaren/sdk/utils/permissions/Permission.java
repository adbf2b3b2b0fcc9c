package com.callaren.sdk.utils.permissions;

import android.Manifest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The permission groups the game asks for.
 */
public final class Permission {

    public static final class Group {

        public static final String[] PHONE = new String[]{
                Manifest.permission.READ_PHONE_STATE};

        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Name shown to the player -> the permissions of that group.
     */
    public static final Map<String, String[]> permissionMap = new LinkedHashMap<>();

    static {
        permissionMap.put("电话", Group.PHONE);
        permissionMap.put("存储", Group.STORAGE);
    }
}
