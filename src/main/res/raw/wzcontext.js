/*
 * wzcontext.js - the state the rules keep while the app runs.
 * Filled by the app (POIS_INIT, TOURS_INIT, BEACONS_INIT) and by the events (language, loaded
 * tour, current POI, position, nearby beacons).
 */
var $ctx = {
    started: false,
    seconds: 0,
    language: null,
    tourId: null,
    poiId: null,
    tours: {},
    pois: {},
    poiOrder: [],
    beacons: {},
    nearbyBeacons: [],
    location: null,
    notified: {}
};

$ctx.resetTour = function (tourId) {
    $ctx.tourId = tourId;
    $ctx.poiId = null;
    $ctx.pois = {};
    $ctx.poiOrder = [];
    $ctx.beacons = {};
    $ctx.notified = {};
};
