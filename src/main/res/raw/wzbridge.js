/*
 * wzbridge.js - calls into the app. Every action goes through callNative("name^{json}"), bound
 * by the host before the scripts run; the JSON must not hold a '^'.
 */
var $brd = {};

$brd.call = function (actionName, params) {
    var json = JSON.stringify(params || {}).replace(/\^/g, "\\u005e");
    log_d("action " + actionName + " " + json);
    callNative(actionName + "^" + json);
};

// Opens a screen; args are passed to the screen (tour_pid, node_pid, tag, url, ...).
$brd.loadScreen = function (screenName, args) {
    var params = { name: screenName };
    var key;
    for (key in args) {
        if (args.hasOwnProperty(key) && args[key] !== undefined && args[key] !== null) {
            params[key] = args[key];
        }
    }
    $brd.call(Const.ACTION_LOAD_SCREEN, params);
};

// Makes the app load the tour: it answers with POIS_INIT(pois, info).
$brd.loadTour = function (tourId, info) {
    $brd.call(Const.ACTION_LOAD_TOUR, { pid: tourId, info: info || "" });
};

// Makes the app load the tours of the current language: it answers with TOURS_INIT(tours, info).
$brd.loadTourset = function (info) {
    $brd.call(Const.ACTION_LOAD_TOURSET, { info: info || "" });
};

// Makes the app load the beacons of the tour's POIs: it answers with BEACONS_INIT(beacons, info).
$brd.loadBeacons = function (tourId, info) {
    $brd.call(Const.ACTION_LOAD_BEACONS, { pid: tourId, info: info || "" });
};

$brd.startGps = function () {
    $brd.call(Const.ACTION_START_GPS, {});
};

$brd.startBeaconDetection = function () {
    $brd.call(Const.ACTION_START_BEACON_DETECTION, {});
};

// Shows a notification about a POI of the loaded tour.
$brd.launchNotification = function (type, poiId, key) {
    $brd.call(Const.ACTION_LAUNCH_NOTIFICATION, {
        type: type,
        context: Const.NOTIFICATION_CONTEXT_TOUR,
        params: { node_pid: poiId, key: key, action: Const.EVENT_NOTIFICATION_SELECT_POI }
    });
};

// Opens a URL outside the app.
$brd.launchBrowser = function (url) {
    $brd.call(Const.ACTION_LAUNCH_BROWSER, { url: url });
};
