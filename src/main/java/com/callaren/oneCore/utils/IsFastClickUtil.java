package com.callaren.oneCore.utils;

public class IsFastClickUtil {

    private static long lastClickTime = 0;

    /**
     * True when called again within ms of the last accepted call. A fast call does not move the
     * mark.
     */
    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
