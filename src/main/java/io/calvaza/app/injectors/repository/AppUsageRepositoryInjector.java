/*
 * Supplies an app usage repository backed by the Android preferences from
 * AndroidPreferencesInjector; every call builds a new one.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.AppUsageRepository;
import io.calvaza.app.repository.PreferenceAppUsageRepository;

public class AppUsageRepositoryInjector {

	public static AppUsageRepository appUsageRepository() {
		return new PreferenceAppUsageRepository(AndroidPreferencesInjector.preferences());
	}

}
