package io.calvaza.android.rulesengine.android.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {
    /**
     * Closes each given closeable in order, skipping nulls; a failing close is ignored and the
     * rest are still closed.
     */
    public static void close(Closeable... closeables) {
        // Only IOException is swallowed; a runtime exception from close ends the loop. A lone null
        // passed as the array itself throws NullPointerException.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
