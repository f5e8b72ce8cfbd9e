/*
 * wzfunc.js - data the app hands over (POIS_INIT, TOURS_INIT, BEACONS_INIT), the tour
 * configuration (GET_TOUR_CONFIGURATION) and the per-POI queries the screens ask
 * (JsCoreContextBridge), plus small helpers for the scenario.
 */
var $fn = {};

// ---- data from the app ----

// pois: {pid: {pid, title, description, hasParent, aspects, tags, assets, areas, index}}
function POIS_INIT(pois, info) {
    var pid;
    $ctx.pois = pois || {};
    $ctx.poiOrder = [];
    for (pid in $ctx.pois) {
        if ($ctx.pois.hasOwnProperty(pid)) {
            $ctx.poiOrder.push(pid);
        }
    }
    $ctx.poiOrder.sort(function (a, b) {
        return ($ctx.pois[a].index || 0) - ($ctx.pois[b].index || 0);
    });
    log_d("POIS_INIT " + $ctx.poiOrder.length + " pois " + info);
}

// tours: {pid: {pid, tags, format, time}}
function TOURS_INIT(tours, info) {
    $ctx.tours = tours || {};
    log_d("TOURS_INIT " + info);
}

// beacons: {poiPid: [{identifier, radius}]}
function BEACONS_INIT(beacons, info) {
    $ctx.beacons = beacons || {};
    log_d("BEACONS_INIT " + info);
}

// ---- tour configuration (JsCoreTourConfiguration reads these 8 properties) ----

// From the tour's tags (TOURS_INIT): "accessible" turns on the accessibility mode, "qrcode" makes
// the QR code the main search.
function GET_TOUR_CONFIGURATION(tourId) {
    var qrcode = $fn.hasTag($ctx.tours[tourId], "qrcode");
    return {
        hasNotification: true,
        needsAssetsBeforeStart: true,
        supportAccessibilityMode: $fn.hasTag($ctx.tours[tourId], "accessible"),
        resetVisitedStateOnTourExit: false,
        expandsDescriptionInReaderScreen: true,
        mainSearchType: qrcode ? Const.SEARCH_QRCODE : Const.SEARCH_KEYBOARD,
        secondarySearchType: qrcode ? Const.SEARCH_KEYBOARD : Const.SEARCH_TEXT,
        hidePoiNavigationFooter: false
    };
}

// ---- per-POI queries (JsCoreContextBridge) ----

function POI_LIST_VISIBLE(pid) {
    return true;
}

function POI_LIST_ICON_USAGE(pid) {
    return null;
}

function RELATIVE_POI_VISIBLE(pid) {
    return true;
}

function RELATIVE_POI_ICON_USAGE(pid) {
    return null;
}

function POI_MAP_VISIBLE(pid) {
    return true;
}

function POI_MAP_ICON_USAGE(pid) {
    return null;
}

// null: the map uses the pins of the settings
function POI_MAP_MARKER_USAGE(pid) {
    return null;
}

function POI_MAP_SELECTED_MARKER_USAGE(pid) {
    return null;
}

function POI_PREVIOUS_POI_VISIBLE(pid) {
    return $fn.previousPoi(pid) !== null;
}

function POI_NEXT_POI_VISIBLE(pid) {
    return $fn.nextPoi(pid) !== null;
}

function SEARCH_POI_VISIBLE(pid) {
    return true;
}

function SEARCH_POI_ICON_USAGE(pid) {
    return null;
}

// Colour key of the tour card's main action (template.mobile2.tours.detail.screen.action.<key>.*)
function TOUR_MAIN_ACTION_TYPE(pid) {
    return "blue";
}

// A POI with an audio asset gets a main action (listen); the others none.
function POI_MAIN_ACTION_TYPE(pid) {
    return $fn.audioAssetOf(pid) !== null ? "default" : null;
}

function IS_POI_SHAREABLE(pid) {
    return true;
}

function IS_POI_BOOKMARKABLE(pid) {
    return true;
}

// ---- helpers ----

$fn.indexOfPoi = function (pid) {
    var i;
    for (i = 0; i < $ctx.poiOrder.length; i++) {
        if ($ctx.poiOrder[i] === pid) {
            return i;
        }
    }
    return -1;
};

$fn.previousPoi = function (pid) {
    var i = $fn.indexOfPoi(pid);
    return i > 0 ? $ctx.poiOrder[i - 1] : null;
};

$fn.nextPoi = function (pid) {
    var i = $fn.indexOfPoi(pid);
    return i >= 0 && i < $ctx.poiOrder.length - 1 ? $ctx.poiOrder[i + 1] : null;
};

// Whether a tour or POI of $ctx (undefined when unknown) carries the tag.
$fn.hasTag = function (node, tag) {
    return !!(node && node.tags && node.tags.indexOf(tag) >= 0);
};

$fn.audioAssetOf = function (pid) {
    var poi = $ctx.pois[pid];
    var i;
    if (!poi || !poi.assets) {
        return null;
    }
    for (i = 0; i < poi.assets.length; i++) {
        if (poi.assets[i].usage && poi.assets[i].usage.indexOf("audio") === 0) {
            return poi.assets[i].asset_pid;
        }
    }
    return null;
};

// Value of a query parameter of a link, e.g. ("calvaza://local/poi:share?id=p1", "id") gives "p1".
$fn.linkParam = function (uri, name) {
    var query = uri.indexOf("?") >= 0 ? uri.substring(uri.indexOf("?") + 1) : "";
    var parts = query.split("&");
    var i, pair;
    for (i = 0; i < parts.length; i++) {
        pair = parts[i].split("=");
        if (pair[0] === name) {
            return decodeURIComponent(pair.slice(1).join("="));
        }
    }
    return null;
};

// Path of a local link without its query, e.g. "poi:share" for "calvaza://local/poi:share?id=p1".
$fn.linkPath = function (uri) {
    var path = uri.substring(Const.LINK_PREFIX.length);
    return path.indexOf("?") >= 0 ? path.substring(0, path.indexOf("?")) : path;
};

// Distance in metres between two positions.
$fn.distance = function (lat1, lon1, lat2, lon2) {
    var r = 6371000;
    var toRad = Math.PI / 180;
    var dLat = (lat2 - lat1) * toRad;
    var dLon = (lon2 - lon1) * toRad;
    var a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
        Math.cos(lat1 * toRad) * Math.cos(lat2 * toRad) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
};
