/*
 * Closes any Closeable, ignoring null and printing an IOException instead of throwing it, so it
 * can be used in finally blocks.
 */
package com.callaren.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils2 {

    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
