/*
 * Creates an EVENT_SELECT_MEDIA event that holds the full media list as Gson JSON and the selected
 * position as a decimal string.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.HashMap;
import java.util.List;

public class MediaEventFactory {

	@NonNull
	private static final Gson gson = new Gson();

	@NonNull
	public static Event selectMediaEvent(@NonNull List<Media> medias, int index) {
		HashMap<String, String> params = new HashMap<>();
		params.put("medias", gson.toJson(medias));
		// The index is not checked against the list, so an index of 2 with a two-item list is
		// passed on as "2".
		params.put("index", String.valueOf(index));
		return new Event(EventName.EVENT_SELECT_MEDIA, params);
	}
}
