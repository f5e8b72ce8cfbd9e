/*
 * Builds EVENT_GPS_LOCATION_CHANGED events that carry latitude and longitude, plus an optional
 * level, all as strings in a parameter map.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;

import java.util.HashMap;

public class LocationEventFactory {

	@NonNull
	public static Event gpsLocationChangedEvent(double latitude, double longitude) {
		HashMap<String, String> params = new HashMap<>();
		// String.valueOf(double) uses Java's default formatting, so 48.85 becomes "48.85" and
		// 0.00001 becomes "1.0E-5".
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		return new Event(EventName.EVENT_GPS_LOCATION_CHANGED, params);
	}

	@NonNull
	public static Event gpsLocationChangedEvent(double latitude, double longitude, int level) {
		HashMap<String, String> params = new HashMap<>();
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		// Only this overload sets the level key, so rules reading it must handle events where the
		// key is absent.
		params.put("level", String.valueOf(level));
		return new Event(EventName.EVENT_GPS_LOCATION_CHANGED, params);
	}
}
