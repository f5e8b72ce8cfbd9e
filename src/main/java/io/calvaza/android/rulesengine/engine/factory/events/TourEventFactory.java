/*
 * Builds tour-related Events. Each one carries only the map from EventFactoryUtils.paramWithPid,
 * under a different EventName constant.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

public class TourEventFactory {

	@NonNull
	public static Event startTourEvent(String pid) {
		return new Event(EventName.EVENT_TOUR_START_TOUR, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event selectTourEvent(String pid) {
		// Selecting a tour uses a TOURSET event name, while start, previous, next and main action
		// use TOUR event names.
		return new Event(EventName.EVENT_TOURSET_SELECT_TOUR, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event selectPreviousTourEvent(String pid) {
		return new Event(EventName.EVENT_TOUR_PREVIOUS_TOUR, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event selectNextTourEvent(String pid) {
		return new Event(EventName.EVENT_TOUR_NEXT_TOUR, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event launchTourMainActionEvent(String pid) {
		return new Event(EventName.EVENT_TOUR_MAIN_ACTION, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event exitTour(String pid) {
		// Unlike the other methods, this name has no Event suffix, and it emits a CONTEXT event
		// name, EVENT_CONTEXT_TOUR_EXITED.
		return new Event(EventName.EVENT_CONTEXT_TOUR_EXITED, EventFactoryUtils.paramWithPid(pid));
	}
}
