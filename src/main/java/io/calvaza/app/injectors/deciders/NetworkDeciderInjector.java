/*
 * Builds a new OverridingNetworkDecider on each call from the app preferences and a fresh
 * AndroidNetworkDecider on the application context, with the Android decider's factory kept
 * package-private for use within the package.
 */
package io.calvaza.app.injectors.deciders;

import android.support.annotation.NonNull;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.deciders.AndroidNetworkDecider;
import io.calvaza.app.deciders.OverridingNetworkDecider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.deciders.NetworkDecider;

public class NetworkDeciderInjector {
    public static NetworkDecider networkDecider() {
        return new OverridingNetworkDecider(AndroidPreferencesInjector.preferences(),
                androidNetworkDecider());
    }

    @NonNull
    static AndroidNetworkDecider androidNetworkDecider() {
        return new AndroidNetworkDecider(ApplicationInjector.applicationContext());
    }
}
