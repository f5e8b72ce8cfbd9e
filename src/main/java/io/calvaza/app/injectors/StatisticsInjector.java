/*
 * Configures statistics with an event file in internal storage and a collect URL provider whose
 * fixed default can be overridden through preferences.
 */
package io.calvaza.app.injectors;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.CalvazaStatistics.Configuration;
import io.calvaza.app.providers.PreferenceOverridingCollectUrlProvider;

import java.io.File;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.AndroidPreferencesInjector.preferences;

public class StatisticsInjector {

    @NonNull
    public static Configuration statisticsConfiguration() {
        return new Configuration()
                .withEventFile(eventFile())
                .withCollectUrlProvider(collectUrlProvider());
    }

    @NonNull
    public static Provider<String> collectUrlProvider() {
        // The preference-backed provider is given the fixed collect URL alongside the app
        // preferences.
        return new PreferenceOverridingCollectUrlProvider(preferences(), "https://analytics.example/rest/collect");
    }

    @NonNull
    private static File eventFile() {
        // The event file lives in the app's private files directory under a fixed name.
        return new File(applicationContext().getFilesDir(), "wz.analytics");
    }
}
