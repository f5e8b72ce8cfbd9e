/*
 * Forwards debug, info and error messages to Android's Log under one tag fixed at construction;
 * error also passes the throwable, which may be null.
 */
package io.calvaza.android.ui.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.ui.Logger;

public class AndroidLogger implements Logger {
    @NonNull
    private final String tag;

    public AndroidLogger(@NonNull String tag) {
        this.tag = tag;
    }

    @Override
    public void debug(@NonNull String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(@NonNull String message) {
        Log.i(tag, message);
    }

    @Override
    public void error(@NonNull String message, @Nullable Throwable error) {
        Log.e(tag, message, error);
    }
}
