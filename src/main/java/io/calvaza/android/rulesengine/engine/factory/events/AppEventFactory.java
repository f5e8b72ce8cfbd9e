/*
 * Builds app-level Events for app ready, link selection and language selection. Each Event pairs
 * an EventName constant with a string-to-string parameter map, and the language and link maps come
 * from EventFactoryUtils helpers. Only the two-argument app-ready overload adds a key of its own.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

import java.util.Map;

public class AppEventFactory {

	@NonNull
	public static Event appReadyEvent() {
		// Passes null as the parameter map, unlike the other overloads, which always pass the map
		// from paramWithLanguage.
		return new Event(EventName.EVENT_APP_READY, null);
	}

	@NonNull
	public static Event appReadyEvent(@Nullable String language) {
		return new Event(EventName.EVENT_APP_READY, EventFactoryUtils.paramWithLanguage(language));
	}

	@NonNull
	public static Event appReadyEvent(@Nullable String language, boolean isFirstLaunch) {
		Map<String, String> params = EventFactoryUtils.paramWithLanguage(language);
		// Writes into the map that paramWithLanguage returned, so that map must be mutable; the
		// flag is stored as the string "true" or "false".
		params.put("isFirstLaunch", String.valueOf(isFirstLaunch));
		return new Event(EventName.EVENT_APP_READY, params);
	}

	@NonNull
	public static Event selectLinkEvent(String uri) {
		return new Event(EventName.EVENT_SELECT_LINK, EventFactoryUtils.paramWithUri(uri));
	}

	@NonNull
	public static Event selectLanguageEvent(String language) {
		return new Event(EventName.EVENT_SELECT_LANGUAGE, EventFactoryUtils.paramWithLanguage(language));
	}
}
