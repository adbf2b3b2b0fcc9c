/*
 * Exposes device UUID generation as one static call that returns UUIDFactory's result unchanged.
 */
package com.callaren.onegame.utils.device;

import com.callaren.oneCore.utils.device.UUIDFactory;

/**
 * 设备UUID生成，委托给 UUIDFactory
 */
public class OSUuIdFactory {
    public static String generateUUID(){
        return UUIDFactory.generateUUID();
    }
}
