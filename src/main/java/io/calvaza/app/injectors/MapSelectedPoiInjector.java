/*
 * Creates a new map selected-POI repository over the app's preferences on each call.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.repository.MapSelectedPoiRepository;

import static io.calvaza.app.injectors.AndroidPreferencesInjector.preferences;

public final class MapSelectedPoiInjector {

    public static MapSelectedPoiRepository mapSelectedPoiRepository() {
        return new MapSelectedPoiRepository(preferences());
    }
}
