/*
 * Builds the navigation stack repository as a broadcasting layer over a preference-backed
 * repository. The outer layer also takes the application context and a converter from identifiers
 * to stack-cleared intents. The class and its entry point are package-private, so only code in
 * this package, such as LifecycleCallbackInjector, can reach them.
 */
package io.calvaza.app.injectors.system;

import android.support.annotation.NonNull;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.repository.navigation.BroadcastingNavigationStackRepository;
import io.calvaza.app.repository.navigation.NavigationStackRepository;
import io.calvaza.app.repository.navigation.PreferenceNavigationStackRepository;

import org.jetbrains.annotations.NotNull;

class NavigationInjector {
    @NotNull
    static NavigationStackRepository navigationStackRepository() {
        return new BroadcastingNavigationStackRepository(ApplicationInjector.applicationContext(),
                preferenceNavigationStackRepository(),
                ConverterInjector.identifierToStackClearedIntentConverter());
    }

    @NonNull
    private static PreferenceNavigationStackRepository preferenceNavigationStackRepository() {
        // The inner repository gets the shared preferences and a random UUID provider, and a new
        // one is made on every call.
        return new PreferenceNavigationStackRepository(AndroidPreferencesInjector.preferences(),
                ProviderInjector.randomUuidProvider());
    }
}
