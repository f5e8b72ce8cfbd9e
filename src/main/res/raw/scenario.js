/*
 * scenario.js - the rules of this guide: which screen each event opens.
 * First launch: Language; then Home. Home tiles and menu entries send local links (selectLink).
 * A tour: TourList -> TourDetail -> start (loadTour, GPS, beacons) -> PoiList -> PoiDetail.
 * Entering a POI's area or coming near its beacon shows a notification once per tour (an alert for
 * the POIs tagged alert).
 */

// ---- start and language ----

$evt.on(Const.EVENT_APP_READY, function (args) {
    if (args.language) {
        $ctx.language = args.language;
    }
    if (args.isFirstLaunch === true || args.isFirstLaunch === "true" || !args.language) {
        $brd.loadScreen(Const.SCREEN_LANGUAGE, {});
    } else {
        $brd.loadTourset("appReady");
        $brd.loadScreen(Const.SCREEN_HOME, {});
    }
});

$evt.on(Const.EVENT_SELECT_LANGUAGE, function (args) {
    $ctx.language = args.language;
    $brd.loadTourset("selectLanguage");
    $brd.loadScreen(Const.SCREEN_HOME, {});
});

// ---- tours ----

$evt.on(Const.EVENT_TOURSET_SELECT_TOUR, function (args) {
    $brd.loadScreen(Const.SCREEN_TOUR_DETAIL, { tour_pid: args.pid });
});

$fn.startTour = function (tourId, screenName) {
    $ctx.resetTour(tourId);
    $brd.loadTour(tourId, "start");
    $brd.loadBeacons(tourId, "start");
    $brd.startGps();
    $brd.startBeaconDetection();
    $brd.loadScreen(screenName, { tour_pid: tourId });
};

$evt.on(Const.EVENT_TOUR_START_TOUR, function (args) {
    $fn.startTour(args.pid, Const.SCREEN_POI_LIST);
});

// the main action of the tour card starts the tour on the map
$evt.on(Const.EVENT_TOUR_MAIN_ACTION, function (args) {
    $fn.startTour(args.pid, Const.SCREEN_POI_MAP);
});

$evt.on(Const.EVENT_CONTEXT_TOUR_EXITED, function (args) {
    $ctx.resetTour(null);
});

// ---- POIs ----

$fn.openPoi = function (pid) {
    $ctx.poiId = pid;
    $brd.loadScreen(Const.SCREEN_POI_DETAIL, { tour_pid: $ctx.tourId, node_pid: pid });
};

$evt.on(Const.EVENT_LIST_SELECT_POI, function (args) { $fn.openPoi(args.pid); });
$evt.on(Const.EVENT_MAP_SELECT_POI, function (args) { $fn.openPoi(args.pid); });
$evt.on(Const.EVENT_SELECT_SEARCH_RESULT, function (args) { $fn.openPoi(args.pid); });
$evt.on(Const.EVENT_NOTIFICATION_SELECT_POI, function (args) { $fn.openPoi(args.pid); });

$evt.on(Const.EVENT_POI_NEXT_POI, function (args) {
    var next = $fn.nextPoi(args.pid);
    if (next !== null) {
        $ctx.poiId = next;
        $brd.call(Const.ACTION_REPLACE_CURRENT_SCREEN, { name: Const.SCREEN_POI_DETAIL, tour_pid: $ctx.tourId, node_pid: next });
    }
});

$evt.on(Const.EVENT_POI_PREVIOUS_POI, function (args) {
    var previous = $fn.previousPoi(args.pid);
    if (previous !== null) {
        $ctx.poiId = previous;
        $brd.call(Const.ACTION_REPLACE_CURRENT_SCREEN, { name: Const.SCREEN_POI_DETAIL, tour_pid: $ctx.tourId, node_pid: previous });
    }
});

$evt.on(Const.EVENT_POI_MAP, function (args) {
    $brd.loadScreen(Const.SCREEN_POI_MAP, { tour_pid: $ctx.tourId, node_pid: args.pid });
});

// the main action of a POI plays its audio
$evt.on(Const.EVENT_POI_MAIN_ACTION, function (args) {
    var audio = $fn.audioAssetOf(args.pid);
    if (audio !== null) {
        $brd.loadScreen(Const.SCREEN_MEDIA, {
            medias: [{ tour_pid: $ctx.tourId, node_pid: args.pid, asset_pid: audio }],
            index: 0
        });
    }
});

// ---- bookmarks ----

$evt.on(Const.EVENT_LIST_SELECT_BOOKMARK, function (args) {
    $brd.loadScreen(Const.SCREEN_BOOKMARK_DETAIL, { node_pid: args.pid });
});

$evt.on(Const.EVENT_MAP_SELECT_BOOKMARK, function (args) {
    $brd.loadScreen(Const.SCREEN_BOOKMARK_DETAIL, { node_pid: args.pid });
});

$evt.on(Const.EVENT_BOOKMARK_MAP, function (args) {
    $brd.loadScreen(Const.SCREEN_BOOKMARK_MAP, { node_pid: args.pid });
});

// ---- medias ----

$evt.on(Const.EVENT_SELECT_MEDIA, function (args) {
    $brd.loadScreen(Const.SCREEN_MEDIA, { medias: args.medias, index: args.index });
});

// ---- links (home tiles, menu, header search button, QR codes, share, live translate) ----

$evt.on(Const.EVENT_SELECT_LINK, function (args) {
    var uri = args.uri;
    var path;
    if (!uri) {
        return;
    }
    if (uri.indexOf("http://") === 0 || uri.indexOf("https://") === 0) {
        $brd.loadScreen(Const.SCREEN_BROWSER, { url: uri });
        return;
    }
    if (uri.indexOf(Const.LINK_PREFIX) !== 0) {
        log_i("unknown link " + uri);
        return;
    }
    path = $fn.linkPath(uri);
    if (path === "home") {
        $brd.loadScreen(Const.SCREEN_HOME, {});
    } else if (path === "tileset") {
        $brd.loadScreen(Const.SCREEN_TILESET, { tileset: $fn.linkParam(uri, "name") });
    } else if (path === "tourlist") {
        $brd.loadScreen(Const.SCREEN_TOUR_LIST, {});
    } else if (path === "language") {
        $brd.loadScreen(Const.SCREEN_LANGUAGE, {});
    } else if (path === "bookmarks") {
        $brd.loadScreen(Const.SCREEN_BOOKMARK_LIST, {});
    } else if (path === "bookmarks:map") {
        $brd.loadScreen(Const.SCREEN_BOOKMARK_MAP, {});
    } else if (path === "collections") {
        $brd.loadScreen(Const.SCREEN_COLLECTION_LIST, {});
    } else if (path === "search:text") {
        $brd.loadScreen(Const.SCREEN_TEXT_SEARCH, { tour_pid: $ctx.tourId });
    } else if (path === "search:keyboard") {
        $brd.loadScreen(Const.SCREEN_KEYBOARD_SEARCH, { tour_pid: $ctx.tourId });
    } else if (path === "search:qrcode") {
        $brd.loadScreen(Const.SCREEN_QRCODE_SEARCH, { tour_pid: $ctx.tourId });
    } else if (path === "poi") {
        $fn.openPoi($fn.linkParam(uri, "id"));
    } else if (path === "poi:share") {
        $brd.loadScreen(Const.SCREEN_POI_SHARE, { node_pid: $fn.linkParam(uri, "id") });
    } else if (path === "app:share") {
        $brd.loadScreen(Const.SCREEN_APP_SHARE, {});
    } else if (path === "livetranslate") {
        $brd.loadScreen(Const.SCREEN_LIVE_TRANSLATE, { tour_pid: $ctx.tourId, node_pid: $fn.linkParam(uri, "id") });
    } else if (path === "reader") {
        $brd.loadScreen(Const.SCREEN_READER, { text: $fn.linkParam(uri, "text") });
    } else if (path === "browser") {
        $brd.launchBrowser($fn.linkParam(uri, "url"));
    } else if (path === "browser:asset") {
        $brd.loadScreen(Const.SCREEN_BROWSER, { asset_pid: $fn.linkParam(uri, "id") });
    } else {
        log_i("unknown link " + uri);
    }
});

// ---- location and beacons: notify once per POI of the loaded tour ----

$fn.notifyPoi = function (pid, key) {
    if ($ctx.notified[pid] || !GET_TOUR_CONFIGURATION($ctx.tourId).hasNotification) {
        return;
    }
    $ctx.notified[pid] = true;
    // POIs tagged "alert" show the alert, the others the default notification (a toast)
    $brd.launchNotification($fn.hasTag($ctx.pois[pid], "alert") ? Const.NOTIFICATION_TYPE_ALERT : Const.NOTIFICATION_TYPE_DEFAULT, pid, key);
};

$evt.on(Const.EVENT_GPS_LOCATION_CHANGED, function (args) {
    var latitude = Number(args.latitude);
    var longitude = Number(args.longitude);
    var i, j, poi, area;
    $ctx.location = { latitude: latitude, longitude: longitude };
    for (i = 0; i < $ctx.poiOrder.length; i++) {
        poi = $ctx.pois[$ctx.poiOrder[i]];
        for (j = 0; poi.areas && j < poi.areas.length; j++) {
            area = poi.areas[j];
            if ($fn.distance(latitude, longitude, area.latitude, area.longitude) <= area.radius) {
                $fn.notifyPoi(poi.pid, "area");
            }
        }
    }
});

// args.beacons: [{identifier, distance}]
$evt.on(Const.EVENT_NEARBY_BEACONS_CHANGED, function (args) {
    var nearby = args.beacons || [];
    var pid, i, j, targets;
    $ctx.nearbyBeacons = nearby;
    for (pid in $ctx.beacons) {
        if ($ctx.beacons.hasOwnProperty(pid)) {
            targets = $ctx.beacons[pid];
            for (i = 0; i < targets.length; i++) {
                for (j = 0; j < nearby.length; j++) {
                    if (nearby[j].identifier === targets[i].identifier && nearby[j].distance <= targets[i].radius) {
                        $fn.notifyPoi(pid, "beacon");
                    }
                }
            }
        }
    }
});
