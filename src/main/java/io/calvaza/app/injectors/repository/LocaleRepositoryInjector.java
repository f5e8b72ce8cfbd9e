/*
 * Builds a preference-backed locale repository from the literal "fr_FR" and the available-locales
 * provider. Several factories in TourRepositoryInjector each call this and get their own instance.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.repository.PreferenceLocaleRepository;

public class LocaleRepositoryInjector {

	public static LocaleRepository localeRepository() {
		return new PreferenceLocaleRepository(AndroidPreferencesInjector.preferences(), "fr_FR", ProviderInjector.availableLocalesProvider());
	}

}
