/*
 * Provides a saved tour repository stored in the Android preferences from
 * AndroidPreferencesInjector, created anew on each call.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.repository.PreferencesSavedTourRepository;

public class SavedTourRepositoryInjector {

	public static SavedTourRepository savedTourRepository() {
		return new PreferencesSavedTourRepository(AndroidPreferencesInjector.preferences());
	}
}
