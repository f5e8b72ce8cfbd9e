/*
 * Three-level logging contract, debug, info and error, where only error also takes an optional
 * Throwable.
 */
package io.calvaza.android.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Logger {

    /**
     * Discards every message; as an interface field it is implicitly public static final, one
     * shared instance for wherever a Logger is required but no output is wanted.
     */
    final Logger NO_OP = new Logger() {
        @Override
        public final void debug(@NonNull String message) {
            // do nothing
        }

        @Override
        public final void info(@NonNull String message) {
            // do nothing
        }

        @Override
        public final void error(@NonNull String message, @Nullable Throwable error) {
            // do nothing
        }
    };

    void debug(@NonNull String message);

    void info(@NonNull String message);

    void error(@NonNull String message, @Nullable Throwable error);
}
