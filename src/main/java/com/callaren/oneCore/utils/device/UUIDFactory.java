package com.callaren.oneCore.utils.device;

import java.util.UUID;

public class UUIDFactory {

    /**
     * A new random UUID string, e.g. "123e4567-e89b-42d3-a456-426614174000".
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
