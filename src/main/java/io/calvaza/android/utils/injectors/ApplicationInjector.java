/*
 * Static accessors for the application object and what comes from it: its context, its resources
 * and the default shared preferences. Context and resources are looked up again through
 * calvazaApplication on every call.
 */
package io.calvaza.android.utils.injectors;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import io.calvaza.android.utils.ApplicationReference;

public class ApplicationInjector {

    /**
     * Resolved once, when the class is first initialised. The application reference must already
     * be available before any member of this class is first touched.
     */
    private static final SharedPreferences DEFAULT_SHARED_PREFERENCES = PreferenceManager.getDefaultSharedPreferences(applicationContext());

    @NonNull
    public static Application calvazaApplication() {
        // A new ApplicationReference is created on every call.
        return new ApplicationReference().getApplicationReference();
    }

    @NonNull
    public static Context applicationContext() {
        return calvazaApplication().getApplicationContext();
    }

    @NonNull
    public static Resources resources() {
        return applicationContext().getResources();
    }

    @NonNull
    public static SharedPreferences defaultSharedPreferences() {
        return DEFAULT_SHARED_PREFERENCES;
    }
}
