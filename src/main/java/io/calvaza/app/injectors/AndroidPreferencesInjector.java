/*
 * Builds a new Preferences on each call from the application's default SharedPreferences and a
 * fresh editor obtained from its edit().
 */
package io.calvaza.app.injectors;

import android.support.annotation.NonNull;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.repository.AndroidPreferences;

public class AndroidPreferencesInjector {
    @NonNull
    public static Preferences preferences() {
        return new AndroidPreferences(ApplicationInjector.defaultSharedPreferences(), ApplicationInjector.defaultSharedPreferences().edit());
    }
}
