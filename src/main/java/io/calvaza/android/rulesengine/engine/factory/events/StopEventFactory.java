/*
 * Turns user actions on stops and bookmarks into Events. Every method pairs one EventName constant
 * with the pid map built by EventFactoryUtils.paramWithPid, so these events differ only by name.
 * The class keeps no state and passes the pid on without checking it.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

public class StopEventFactory {

	/**
	 * Selecting the same pid from the list or from the map gives different event names,
	 * EVENT_LIST_SELECT_POI and EVENT_MAP_SELECT_POI.
	 */
	@NonNull
	public static Event selectListStopEvent(String pid) {
		return new Event(EventName.EVENT_LIST_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event selectMapStopEvent(String pid) {
		return new Event(EventName.EVENT_MAP_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	/**
	 * The caller passes the pid for previous and next navigation; this factory does not work out
	 * neighbouring stops itself.
	 */
	@NonNull
	public static Event selectPreviousStopEvent(String pid) {
		return new Event(EventName.EVENT_POI_PREVIOUS_POI, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event selectNextStopEvent(String pid) {
		return new Event(EventName.EVENT_POI_NEXT_POI, EventFactoryUtils.paramWithPid(pid));
	}

	/**
	 * Locating a stop emits EVENT_POI_MAP rather than a select event name.
	 */
	@NonNull
	public static Event locateStopEvent(String pid) {
		return new Event(EventName.EVENT_POI_MAP, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event launchStopMainActionEvent(String pid) {
		return new Event(EventName.EVENT_POI_MAIN_ACTION, EventFactoryUtils.paramWithPid(pid));
	}

	/**
	 * The bookmark methods mirror the list, map and locate stop methods but use their own bookmark
	 * event names.
	 */
	@NonNull
	public static Event selectListBookmarkEvent(String pid) {
		return new Event(EventName.EVENT_LIST_SELECT_BOOKMARK, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event selectMapBookmarkEvent(String pid) {
		return new Event(EventName.EVENT_MAP_SELECT_BOOKMARK, EventFactoryUtils.paramWithPid(pid));
	}

	@NonNull
	public static Event locateBookmarkEvent(String pid) {
		return new Event(EventName.EVENT_BOOKMARK_MAP, EventFactoryUtils.paramWithPid(pid));
	}

	/**
	 * Uses the notification event name with the same pid-only parameters as the other methods.
	 */
	@NonNull
	public static Event selecPoiNotificationEvent(String pid) {
		return new Event(EventName.EVENT_NOTIFICATION_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
	}
}
