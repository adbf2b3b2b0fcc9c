package com.callaren.sdk.utils.permissions;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface OnPermission {

    /**
     * @param granted the permissions granted
     * @param isAll   whether every permission asked for was granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the permissions refused
     * @param quick  whether one of them was refused for good (the system no longer asks)
     */
    void noPermission(List<String> denied, boolean quick);
}
