/*
 * A String map that keeps null and empty values out whenever they are added through put.
 */
package com.callaren.sdk.log;

import android.text.TextUtils;

import java.util.HashMap;

public class NonEmptyMap extends HashMap<String, String> {
    public NonEmptyMap() {
    }

    // Empty values are not stored; "" is returned instead
    @Override
    public String put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        } else {
            // Since put never stores an empty value, a returned "" can only mean this call was
            // skipped, and any existing entry for key stays unchanged.
            return "";
        }
    }
}
