/*
 * Reads per-tour settings from the JavaScript rules. Every getter builds
 * GET_TOUR_CONFIGURATION("tourId").property and evaluates it through the JsEngine. Flags are read
 * as booleans, and the two search types are read as strings and mapped by
 * SearchType.searchTypeFor. Each call evaluates the script again, so nothing is cached and every
 * value reflects the current JS state.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.model.SearchType;

public class JsCoreTourConfiguration implements JsTourConfiguration {

	@NonNull
	private final JsEngine jsEngine;

	public JsCoreTourConfiguration(@NonNull JsEngine jsEngine) {
		this.jsEngine = jsEngine;
	}

	@Override
	public boolean hasNotification(@NonNull String tourId) {
		final String propertyName = "hasNotification";
		// The boolean comes from JSValue.toBoolean in JsCoreEngine, so truthy JS values such as 1
		// or "yes" also count as true.
		return jsEngine.evaluateBoolean(configurationProperty(tourId, propertyName));
	}

	@Override
	public boolean needsAssetsBeforeStart(@NonNull String tourId) {
		final String propertyName = "needsAssetsBeforeStart";
		return jsEngine.evaluateBoolean(configurationProperty(tourId, propertyName));
	}

	@Override
	public boolean hasAccessibility(@NonNull String tourId) {
		// The Java method name differs from the JS property it reads, supportAccessibilityMode.
		final String propertyName = "supportAccessibilityMode";
		return jsEngine.evaluateBoolean(configurationProperty(tourId, propertyName));
	}

	@Override
	public boolean hasResetVisitedStateOnTourExit(@NonNull String tourId) {
		final String propertyName = "resetVisitedStateOnTourExit";
		return jsEngine.evaluateBoolean(configurationProperty(tourId, propertyName));
	}

	@Override
	public boolean expandsDescriptionInReaderScreen(@NonNull String tourId) {
		final String property = "expandsDescriptionInReaderScreen";
		return jsEngine.evaluateBoolean(configurationProperty(tourId, property));
	}

	@NonNull
	@Override
	public SearchType mainSearchType(@NonNull String tourId) {
		return searchTypeProperty(tourId, "mainSearchType");
	}

	@NonNull
	@Override
	public SearchType secondarySearchType(@NonNull String tourId) {
		return searchTypeProperty(tourId, "secondarySearchType");
	}

	@NonNull
	private String configurationProperty(@NonNull String tourId, @NonNull String propertyName) {
		// For tourId t1 and property hasNotification this yields
		// GET_TOUR_CONFIGURATION("t1").hasNotification, with the tourId inserted verbatim.
		return "GET_TOUR_CONFIGURATION(\"" + tourId + "\")." + propertyName;
	}

	@NonNull
	private SearchType searchTypeProperty(@NonNull String tourId, @NonNull String propertyName) {
		// evaluateString can return null when the property is a JS null, and the result for that
		// case depends on searchTypeFor.
		return SearchType.searchTypeFor(jsEngine.evaluateString(configurationProperty(tourId, propertyName)));
	}

	@Override
	public boolean hidePoiNavigationFooter(@NonNull String tourId) {
		// Read through the same configuration expression as the other flags, even though this
		// method is declared after the private helpers.
		final String property = "hidePoiNavigationFooter";
		return jsEngine.evaluateBoolean(configurationProperty(tourId, property));
	}
}
