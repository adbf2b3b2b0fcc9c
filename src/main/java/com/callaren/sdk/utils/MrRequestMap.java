package com.callaren.sdk.utils;

import java.util.HashMap;

/**
 * Request parameters. A null value is not kept, so it is neither signed nor sent.
 */
public class MrRequestMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        if (value == null) {
            return remove(key);
        }
        return super.put(key, value);
    }
}
