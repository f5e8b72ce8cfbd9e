/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), an outside crash reporting
 * service. Plain stand-in that lets the project's code run: it reports nothing and sends nothing
 * over the network.
 */
package com.crashlytics.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /**
     * Ignores the key and value here, unlike Crashlytics, which keeps them as custom keys for
     * crash reports.
     */
    public static void setString(@NonNull String key, @Nullable String value) {
    }
}
