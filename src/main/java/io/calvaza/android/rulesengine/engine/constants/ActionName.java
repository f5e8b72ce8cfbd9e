package io.calvaza.android.rulesengine.engine.constants;

/**
 * Actions name to be used in action js objects, to execute an action, use
 * %wez.actionName(args) inside your js.
 */
public enum ActionName {
    /**
     * An action to represent when the engine gives us an action we don't know
     */
    UNKNOWN(""),
    /**
     * Send a notification
     * %wez.notify(words, visual, once, sound)
     */
    NOTIFY("notify"),
    /**
     * End a notification
     * %wez.endNotify(words, sound)
     */
    END_NOTIFY("endNotify"),
    /**
     * Send a new JS event
     */
    NEW_EVENT("newEvent"),
    /**
     * Open a POI card
     * %wez.showPoi(poiId)
     */
    SHOW_POI("showPoi"),
    /**
     * Start playing an audio asset
     * %wez.playAudio(assetId)
     */
    PLAY_AUDIO("playAudio"),
    /**
     * Switch currently played audio asset
     * %wez.changeAudio(audioId)
     */
    CHANGE_AUDIO("changeAudio"),
    /**
     * Stop playing currently played audio asset. The behaviour of this is
     * undefined if more than one audio is playing at the same time.
     * %wez.stopAudio()
     */
    STOP_AUDIO("stopAudio"),
    /**
     * Stop playing all audios
     */
    STOP_AUDIO_ALL("stopAudioAll"),
    /**
     * Play the game
     * %wez.playGame(game_pid, sound)
     */
    PLAY_GAME("playGame"),
    /**
     * Stop the game
     * %wez.stopGame(game_pid, playedSound)
     */
    STOP_GAME("stopGame"),
    /**
     * Refresh context screen with score stats
     */
    REFRESH_CONTEXT_SCORE("refreshScore"),
    /**
     * Refresh context screen with tour details
     */
    REFRESH_CONTEXT_CONTENT("refreshContextContent"),
    /**
     * Add an overlay imagery layer to the map in the context screen if this
     * layer has bounding box coordinates and add a geojson layer with specified
     * POI pids
     * %wez.mapAddLayer(content_pid, statusShowGps, alertSound, poiList_pid,
     * transparency, path, gpsRadius, alertAroundRadius, minZoom, maxZoom)
     */
    MAP_ADD_LAYER("mapAddLayer"),
    /**
     * Remove an overlay map layer
     * %wez.mapRemoveLayer(contentId=null)
     */
    MAP_REMOVE_LAYER("mapRemoveLayer"),
    /**
     * Change map max bound
     * %wez.mapChangeBounds(boundsArray OR latMin, lonMin, latMax,lonMax)
     */
    MAP_CHANGE_BOUNDS("mapChangeBounds"),
    /**
     * e-mail info into the afterrun
     */
    SEND_MAIL_TO_USER("sendmailToUser"),
    /*
     * Stop generating events
     * %wez.stopGenEvents();
     */
    STOP_GEN_EVENTS("stopGenEvents"),
    /*
     * Restart generating events
     * %wez.restartGenEvents();
     */
    RESTART_GEN_EVENTS("restartGenEvents"),
    /*
     * Vibrate
     * %wez.vibrate(duration) --> vibrate duration in milliseconds
     */
    VIBRATE("vibrate"),
    /*
     * Start vibrate
     * %wez.startVibrate() --> start vibration
     */
    START_VIBRATE("startVibrate"),
    /*
     * Stop vibrate
     * %wez.stopVibrate() --> stop vibration
     */
    STOP_VIBRATE("stopVibrate"),
    /*
     * Load a screen
     * %wez.loadScreen(screenValue) --> screen loaded as push
     */
    LOAD_SCREEN("loadScreen"),
    /*
     * Load a screen
     * %wez.replaceCurrentScreen(screenValue) --> screen loaded as stackReplace
     */
    REPLACE_CURRENT_SCREEN("replaceCurrentScreen"),
    /*
     * Play a video in media screen
     * %wez.playVideo(videoAssetId);
     */
    PLAY_VIDEO("playVideo"),
    /**
     * Load a tour
     * %wez.loadTour(tourId)
     */
    LOAD_TOUR("loadTour"),
    /**
     * Load a set of geolocations
     * %wez.loadGeolocations(poiList_pid)
     */
    LOAD_GEOLOCATIONS("loadGeolocations"),
    /**
     * Load a set of beacons
     */
    LOAD_BEACONS("loadBeacons"),
    /**
     * load a tourset
     * %wez.loadTourset(tourSetId)
     */
    LOAD_TOURSET("loadTourset"),
    /**
     * launch browser
     * %wez.launchBrowser(url)
     */
    LAUNCH_BROWSER("launchBrowser"),
    /**
     * start gps listening
     */
    START_GPS("startGps"),
    /**
     * add route layer
     * %wez.mapAddRoute(geoJsonString);
     */
    MAP_ADD_ROUTE("mapAddRoute"),
    /**
     * remove route layer
     * %wez.mapRemoveRoute();
     */
    MAP_REMOVE_ROUTE("mapRemoveRoute"),
    /**
     * launch notification
     * %wez.launchNotification();
     */
    LAUNCH_NOTIFICATION("launchNotification"),
    /**
     * start beacon detection
     */
    START_BEACON_DETECTION("startBeaconDetection"),
    /**
     * play sound
     */
    PLAY_SOUND("playSound");


    /**
     * The JavaScript action name, matched exactly and case-sensitively against the name the engine
     * sends.
     */
    private final String name;

    ActionName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Linear scan over all values. An unmatched name returns UNKNOWN rather than null, so callers
     * can switch on the result without a null check. A null name also ends at UNKNOWN, because
     * equals(null) is false for every constant. An empty string matches UNKNOWN itself, whose name
     * is "". Two constants must never share a name, or only the first one declared would ever be
     * returned.
     */
    public static ActionName actionFor(String name) {
        for (ActionName s : ActionName.values()) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        return UNKNOWN;
    }

}
