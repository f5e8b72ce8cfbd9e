/*
 * wzconstants.js - names shared by the app and the rules scripts.
 * Loaded first. Events are the names the app sends through NEW_EVENT (EventName), actions the
 * names it accepts through callNative("name^{json}") (ActionName), screens the names of the
 * loadScreen action (ScreenName).
 */
var Const = {
    // events in
    EVENT_APP_READY: "appReady",
    EVENT_SELECT_LANGUAGE: "selectLanguage",
    EVENT_TOURSET_SELECT_TOUR: "toursetSelectTour",
    EVENT_TOUR_START_TOUR: "tourStartTour",
    EVENT_TOUR_MAIN_ACTION: "tourMainAction",
    EVENT_TOUR_NEXT_TOUR: "tourNextTour",
    EVENT_TOUR_PREVIOUS_TOUR: "tourPreviousTour",
    EVENT_CONTEXT_TOUR_EXITED: "contextTourExited",
    EVENT_POI_MAIN_ACTION: "poiMainAction",
    EVENT_LIST_SELECT_POI: "listSelectPoi",
    EVENT_MAP_SELECT_POI: "mapSelectPoi",
    EVENT_LIST_SELECT_BOOKMARK: "listSelectBookmark",
    EVENT_MAP_SELECT_BOOKMARK: "mapSelectBookmark",
    EVENT_POI_NEXT_POI: "poiNextPoi",
    EVENT_POI_PREVIOUS_POI: "poiPreviousPoi",
    EVENT_POI_MAP: "poiMap",
    EVENT_BOOKMARK_MAP: "bookmarkMap",
    EVENT_NOTIFICATION_SELECT_POI: "notificationSelectPoi",
    EVENT_SELECT_MEDIA: "selectMedia",
    EVENT_SELECT_SEARCH_RESULT: "selectSearchResult",
    EVENT_SELECT_LINK: "selectLink",
    EVENT_GPS_LOCATION_CHANGED: "gpsLocationChanged",
    EVENT_NEARBY_BEACONS_CHANGED: "nearbyBeaconsChanged",

    // actions out
    ACTION_LOAD_SCREEN: "loadScreen",
    ACTION_REPLACE_CURRENT_SCREEN: "replaceCurrentScreen",
    ACTION_LOAD_TOUR: "loadTour",
    ACTION_LOAD_TOURSET: "loadTourset",
    ACTION_LOAD_BEACONS: "loadBeacons",
    ACTION_START_GPS: "startGps",
    ACTION_START_BEACON_DETECTION: "startBeaconDetection",
    ACTION_LAUNCH_NOTIFICATION: "launchNotification",
    ACTION_LAUNCH_BROWSER: "launchBrowser",

    // screens
    SCREEN_HOME: "Home",
    SCREEN_TILESET: "TileSet",
    SCREEN_LANGUAGE: "Language",
    SCREEN_TOUR_LIST: "TourList",
    SCREEN_TOUR_DETAIL: "TourDetail",
    SCREEN_POI_LIST: "PoiList",
    SCREEN_POI_MAP: "PoiMap",
    SCREEN_POI_DETAIL: "PoiDetail",
    SCREEN_MEDIA: "Media",
    SCREEN_BROWSER: "Browser",
    SCREEN_READER: "Reader",
    SCREEN_TEXT_SEARCH: "SearchText",
    SCREEN_KEYBOARD_SEARCH: "SearchKeyboard",
    SCREEN_QRCODE_SEARCH: "SearchQrcode",
    SCREEN_APP_SHARE: "AppShare",
    SCREEN_POI_SHARE: "PoiShare",
    SCREEN_BOOKMARK_LIST: "BookmarkList",
    SCREEN_BOOKMARK_MAP: "BookmarkMap",
    SCREEN_BOOKMARK_DETAIL: "BookmarkDetail",
    SCREEN_COLLECTION_LIST: "CollectionList",
    SCREEN_LIVE_TRANSLATE: "LiveTranslateGuideline",

    // notifications (NotificationType and NotificationContext keys)
    NOTIFICATION_TYPE_DEFAULT: "1",
    NOTIFICATION_TYPE_ALERT: "2",
    NOTIFICATION_CONTEXT_TOUR: "1",

    // search types (SearchType names)
    SEARCH_NONE: "none",
    SEARCH_TEXT: "text",
    SEARCH_KEYBOARD: "keyboard",
    SEARCH_QRCODE: "qrcode",

    // local links (selectLink), e.g. calvaza://local/poi:share?id=poi-1
    LINK_PREFIX: "calvaza://local/"
};
