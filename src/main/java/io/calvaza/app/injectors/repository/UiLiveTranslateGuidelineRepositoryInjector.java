/*
 * Builds the live translate guideline repository from CalvazaUi's JSON metadata, using a converter
 * that turns JSON into guideline entries; no instance is kept between calls.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.repository.UiLiveTranslateGuidelineRepository;

public final class UiLiveTranslateGuidelineRepositoryInjector {

	public static UiLiveTranslateGuidelineRepository liveTranslateGuidelineRepository() {
		return new UiLiveTranslateGuidelineRepository(CalvazaUi.jsonMetadata(), ConverterInjector.jsonToLiveTranslateGuidelineEntryConverter());
	}
}
