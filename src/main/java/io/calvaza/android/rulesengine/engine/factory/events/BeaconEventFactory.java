/*
 * Wraps a list of nearby beacons in an EVENT_NEARBY_BEACONS_CHANGED event, serialising the whole
 * list with Gson into one JSON string under the "beacons" key.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.NearbyBeacon;

import java.util.HashMap;
import java.util.List;

public class BeaconEventFactory {

	/**
	 * One Gson instance is shared by every call, which works because Gson instances can be reused
	 * across threads.
	 */
	@NonNull
	private static final Gson gson = new Gson();

	@NonNull
	public static Event nearbyBeaconsChangedEvent(@NonNull List<NearbyBeacon> pBeacons) {
		HashMap<String, String> params = new HashMap<>();
		params.put("beacons", gson.toJson(pBeacons));
		return new Event(EventName.EVENT_NEARBY_BEACONS_CHANGED, params);
	}
}
