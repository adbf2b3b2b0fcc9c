/*
 * Closes a stream if it is non-null, printing rather than throwing any IOException, so finally
 * blocks can call it unguarded.
 */
package com.callaren.oneCore.utils.file;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public IoUtils() {
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
