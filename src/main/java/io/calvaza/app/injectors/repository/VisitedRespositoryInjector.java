/*
 * Provides the visited POI repository over the Android preferences from
 * AndroidPreferencesInjector; VisitedManagerInjector wraps it in its manager.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.VisitedRepository;
import io.calvaza.app.repository.VisitedPoiRepository;

public final class VisitedRespositoryInjector {

    public static VisitedRepository visitedRepository() {
        return new VisitedPoiRepository(AndroidPreferencesInjector.preferences());
    }
}
