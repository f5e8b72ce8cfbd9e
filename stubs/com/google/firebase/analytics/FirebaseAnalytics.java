/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), an outside
 * analytics service. Plain stand-in that lets the project's code run: it records nothing and
 * sends nothing over the network.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
    }

    public void setCurrentScreen(@NonNull Activity activity, @Nullable String screenName, @Nullable String screenClassOverride) {
    }

    /**
     * Event names are not checked here; the library logs an error and drops an event whose name
     * breaks its naming rules.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
    }
}
