/*
 * Closes any Closeable, accepts null, and prints an IOException instead of rethrowing it, so
 * finally blocks can call it unconditionally.
 */
package com.callaren.onegame.utils.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO工具类
 *
 */
public class IoUtils {
    /**
     * 关闭数据流
     *
     * @param closeable
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
