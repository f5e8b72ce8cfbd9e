/*
 * Builds an EVENT_SELECT_SEARCH_RESULT event from a pid and the SearchType the result came from.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

import java.util.Map;

public class SearchEventFactory {
	
	public static Event selectSearchResultEvent(@NonNull String pid, @NonNull SearchType origin) {
		Map<String, String> params = EventFactoryUtils.paramWithPid(pid);
		// Only the origin is wrapped in literal double quotes, so a name X is stored as "\"X\"",
		// while the pid stays as paramWithPid produced it.
		String originName = "\"" + origin.getName() + "\"";
		params.put("origin", originName);
		return new Event(EventName.EVENT_SELECT_SEARCH_RESULT, params);
	}
}
