package io.calvaza.android.rulesengine.engine.constants;

import android.support.annotation.NonNull;

/**
 * Rules engine javascript events.
 */
public enum EventName {

    /**
     * Triggered once a language is set in memory, used to load the rules.
     * Then you can call %wez.fireEvent(Const.EVENT_APP_READY) in views, when they are ready
     */
    EVENT_APP_READY("appReady"),
    /**
     * Launches a dialog.
     * <p>
     * $brd.launchDialog(title, message) is using it
     */
    EVENT_LAUNCH_DIALOG("launchDialog"),
    /**
     * triggered when user clicks on POI share icon
     *
     * @value POI ID
     */
    EVENT_SHARE_POI("sharePoi"),
    /**
     * triggered when user clicks on help icon
     */
    EVENT_OPEN_HELP("openHelp"),
    /**
     * triggered when user clicks on connect icon
     */
    EVENT_OPEN_LOGIN("openLogin"),
    /**
     * To open a poi card, fire a fireEvent with this const as key and the poi ID as value
     */
    EVENT_OPEN_POI("openPoiCard"),

    /**
     * triggered when user clicks on note icon
     */
    EVENT_SEND_NOTE("sendNote"),

    /**
     * typically to update the background and other visual elements. The rules will be triggered
     * + rendering the screen/popup
     */
    EVENT_SCREEN_READY("screenReady"),
    /**
     * triggered when user selects a POI in Map or Bookmark map view
     */
    EVENT_MAP_SELECT_POI("mapSelectPoi"),
    /**
     * triggered when user selects a POI in the list screen
     */
    EVENT_LIST_SELECT_POI("listSelectPoi"),
    /**
     * event fired when user account is created
     */
    EVENT_ACCOUNT_CREATED("accountCreated"),

    /**
     * These two events carry no doc comment; their names refer to Estimote Bluetooth beacon
     * distance updates, one for a single beacon and one for all of them.
     */
    EVENT_ESTIMOTE_DISTANCE_CHANGED("changeDistanceFromBTEstimote"),
    EVENT_ESTIMOTE_DISTANCE_CHANGED_ALL("changeDistanceFromAllBTEstimote"),
    /**
     * Event fired when the content changes.
     */
    EVENT_CONTEXT_CONTENT_CHANGED("contextContentChanged"),
    /**
     * Event fired when the score changes.
     */
    EVENT_CONTEXT_SCORE_CHANGED("scoreChanged"),
    /**
     * Event fired when the score is initialized.
     */
    EVENT_CONTEXT_SCORE_INITALIZED("scoreInitialized"),
    /**
     * Event fired when user clicks on the Exit tour button.
     */
    EVENT_CONTEXT_TOUR_EXITED("contextTourExited"),
    /**
     * triggered when user selects a tour from the tour list screen.
     */
    EVENT_TOURSET_SELECT_TOUR("toursetSelectTour"),
    /**
     * triggered when user selects the begin tour button.
     */
    EVENT_TOUR_START_TOUR("tourStartTour"),
    /**
     * triggered when user selects the next tour button.
     */
    EVENT_TOUR_NEXT_TOUR("tourNextTour"),
    /**
     * triggered when user selects the previous tour button.
     */
    EVENT_TOUR_PREVIOUS_TOUR("tourPreviousTour"),
    /**
     * triggered when user selects the next poi button.
     */
    EVENT_POI_NEXT_POI("poiNextPoi"),
    /**
     * triggered when user selects the previous poi button.
     */
    EVENT_POI_PREVIOUS_POI("poiPreviousPoi"),
    /**
     * triggered when user clicks on the eye icon to get to the map screen.
     */
    EVENT_POI_MAP("poiMap"),
    /**
     * Event triggered when user selects the play arrow to play an audio
     * resource.
     */
    EVENT_SELECT_MEDIA("selectMedia"),
    /**
     * Event triggered when user clicks on video overlay to return to reader.
     */
    EVENT_SELECT_LINK("selectLink"),
    /**
     * For now used only to add points.
     */
    EVENT_SCORE_ADD("scoreAdd"),
    /**
     * Current user location
     */
    EVENT_GPS_LOCATION_CHANGED("gpsLocationChanged"),
    /**
     * To close the small panel that shows the current tapped POI title/photo (mini poi card)
     */
    EVENT_CLOSE_POI_NOTIF_PANEL("closePoiNotifPanel"),
    /**
     * Beacons nearby = from bluetooth sensors
     */
    EVENT_NEARBY_BEACONS_CHANGED("nearbyBeaconsChanged"),
    /**
     * Select language from chooseLanguage view
     */
    EVENT_SELECT_LANGUAGE("selectLanguage"),
    /**
     * Select a POI in search screen
     */
    EVENT_SELECT_SEARCH_RESULT("selectSearchResult"),
    /**
     * User clicks a main action on the tour card
     */
    EVENT_TOUR_MAIN_ACTION("tourMainAction"),
    /**
     * User clicks a main action on the poi card
     */
    EVENT_POI_MAIN_ACTION("poiMainAction"),
    /**
     * triggered when user selects a bookmark in Map or Bookmark map view
     */
    EVENT_MAP_SELECT_BOOKMARK("mapSelectBookmark"),
    /**
     * triggered when user selects a bookmark in the list screen
     */
    EVENT_LIST_SELECT_BOOKMARK("listSelectBookmark"),

    /**
     * User clicks on see on map button
     */
    EVENT_BOOKMARK_MAP("bookmarkMap"),

    /**
     * User clicks on native notification panel
     */
    EVENT_NOTIFICATION_SELECT_POI("notificationSelectPoi")
    ;

    /**
     * The JavaScript event name passed to the engine. Unlike ActionName, this enum has no reverse
     * lookup, so it is only used to send events out, never to parse incoming names.
     */
    @NonNull
    private final String name;

    EventName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public final String getName() {
        return this.name;
    }

}
