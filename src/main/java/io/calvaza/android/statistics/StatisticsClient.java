/*
 * Declares the one-method contract for recording an Event, plus the shared event and screen name
 * strings that callers pass as names. Every field in an interface is implicitly public static
 * final, so these are constants any class can read as StatisticsClient.EVENT_BEGIN without
 * implementing the interface.
 */
package io.calvaza.android.statistics;

import io.calvaza.android.statistics.model.Event;

/**
 * CalvazaStatistics builds three implementations, each constructed around the previous one, and
 * statisticsClient() returns the outermost, a StartingServiceStatisticsClient. The names follow
 * two styles: snake_case for most events, and a prefix before a colon that groups related names,
 * as in media:play or poi:detail.
 */
public interface StatisticsClient {

    /**
     * These strings are sent exactly as written.
     * Editing a value changes the event or screen name that is recorded, so existing data will no
     * longer match it.
     */
    String EVENT_ENTER_ZONE = "enter_zone",
            EVENT_EXIT_ZONE = "exit_zone",
            EVENT_ERROR = "error",
            EVENT_MEMORY_WARNING = "memory_warning",
            EVENT_BEGIN = "begin",
            EVENT_END = "end",
            EVENT_UPDATE_BEGIN = "update_begin",
            EVENT_UPDATE_END = "update_end",
            EVENT_MEDIA_PLAY = "media:play",
            EVENT_MEDIA_SHOW = "media:show",
            EVENT_MEDIA_PAUSE = "media:pause",
            EVENT_MEDIA_HIDE = "media:hide",
            EVENT_UPDATE_NOTIFY = "update_notify",
            EVENT_GPS_LOCATION_CHANGE = "gps_location_change",
            EVENT_DELETE = "delete",
            EVENT_GOTO_BACKGROUND = "app_goto_background",
            EVENT_GOTO_FOREGROUND = "app_goto_foreground",
            EVENT_DOWNLOAD_BEGIN = "download_begin",
            EVENT_DOWNLOAD_END = "download_end",
            EVENT_DOWNLOAD_CANCEL = "download_cancel",
            EVENT_DOWNLOAD_ERROR = "download_error",
            EVENT_INSTRUMENTS_STATUS = "instruments_status",
            EVENT_TOUR_BEGIN ="tour_begin",
            EVENT_FILTERED = "filtered",
            EVENT_CANCEL = "cancel",
            SCREEN_HOME = "home",
            SCREEN_TOUR_LIST = "tour:list",
            SCREEN_TOUR_DETAILS = "tour:details",
    SCREEN_HTMLCONTENT = "htmlcontent",
            SCREEN_POI_LIST = "poi:list",
            SCREEN_POI_LISTCELL = "poi:listcell",
            SCREEN_POI_DETAIL = "poi:detail",
            SCREEN_POI_MAP2D = "poi:map2d",
            SCREEN_POI_MEDIA = "poi:media",
            SCREEN_POI_MAP3D = "poi:map3d",
            SCREEN_POI_SHARE = "poi:share",
            SCREEN_LANGUAGE = "language",
            SCREEN_NONE = "none",
            SCREEN_SYSTEM = "system",
            SCREEN_SUMMARY = "summary",
            SCREEN_NOTIFICATION = "notification",
            SCREEN_CONTACT = "contact";

    /**
     * The event is delivered through whatever client chain CalvazaStatistics.initialize built.
     */
    void send(Event event);
}
