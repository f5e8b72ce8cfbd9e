/*
 * Supplies the parts of the location layer: GPS and beacon listeners built around the rules
 * engine, preference-backed session flags, explicit intents for the two location services, and a
 * location comparator. Two objects, the beacon manager and the OSM GPS location provider, are
 * cached in static fields on first request and shared from then on. Every other object is built
 * anew on each call. The GPS listener composite holds the cached provider, so the provider other
 * callers get is the same instance placed inside that composite.
 */
package io.calvaza.app.injectors.services;

import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.beacon.converter.BeaconToAccuracyConverter;
import io.calvaza.android.geolocation.beacon.listener.BeaconServiceListener;
import io.calvaza.android.geolocation.beacon.manager.AltBeaconManagerFactory;
import io.calvaza.android.geolocation.beacon.manager.BeaconManager;
import io.calvaza.android.geolocation.beacon.model.DefaultBeaconOperator;
import io.calvaza.android.geolocation.gps.listener.CompositeGpsServiceListener;
import io.calvaza.android.geolocation.gps.listener.GpsServiceListener;
import io.calvaza.android.geolocation.gps.location.DefaultLocationComparator;
import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.location.beacon.listeners.SendingJsEventNearbyBeaconsListener;
import io.calvaza.app.location.gps.listeners.SendingJsEventGpsListener;
import io.calvaza.app.providers.map.OsmGpsLocationProvider;
import io.calvaza.app.repository.system.PreferenceSessionRepository;
import io.calvaza.app.services.location.DefaultBeaconService;
import io.calvaza.app.services.location.DefaultGpsService;
import io.calvaza.app.system.session.SessionRepository;

public class LocationServiceInjector {
    /**
     * Null until beaconManager() is first called, which then fills it from the application
     * context.
     */
    private static BeaconManager beaconManager;
    private static OsmGpsLocationProvider osmGpsLocationProvider;

    @NonNull
    public static LocationComparator locationComparator() {
        return new DefaultLocationComparator(30000L);
    }

    @NonNull
    public static GpsServiceListener gpsServiceListener() {
        // The first member is the shared cached provider, not a new one, while the rules-engine
        // listener is created fresh on every call.
        return CompositeGpsServiceListener.compositeGpsServiceListener(osmGpsLocationProvider(),
                sendingJsEventGpsListener());
    }

    @NonNull
    private static SendingJsEventGpsListener sendingJsEventGpsListener() {
        return new SendingJsEventGpsListener(RulesEngineInjector.rulesEngine());
    }

    @NonNull
    public static SessionRepository gpsSessionRepository() {
        // This and beaconDetectionSessionRepository() share the same preferences and differ only
        // in the key passed, so the GPS and beacon session flags are kept under separate keys.
        return new PreferenceSessionRepository(AndroidPreferencesInjector.preferences(),
                "system-is-gps-session-running");
    }

    @NonNull
    public static SessionRepository beaconDetectionSessionRepository() {
        return new PreferenceSessionRepository(AndroidPreferencesInjector.preferences(),
                "system-is-beacon-detection-session-running");
    }

    @NonNull
    public static BeaconManager beaconManager() {
        // Only the first call goes through AltBeaconManagerFactory. Later calls skip it and return
        // the cached object.
        if (beaconManager == null) {
            beaconManager = AltBeaconManagerFactory.create(ApplicationInjector.applicationContext());
        }
        return beaconManager;
    }

    @NonNull
    public static BeaconServiceListener beaconServiceListener() {
        // A new listener and a new DefaultBeaconOperator are built on every call, so a caller that
        // needs one shared listener must keep the returned instance itself.
        return new SendingJsEventNearbyBeaconsListener(RulesEngineInjector.rulesEngine(),
                new DefaultBeaconOperator(new BeaconToAccuracyConverter()));
    }

    public static Intent gpsServiceIntent() {
        // An explicit intent naming DefaultGpsService in the application context.
        // LifecycleCallbackInjector pairs it with gpsSessionRepository() when it builds the GPS
        // lifecycle callback.
        return new Intent(ApplicationInjector.applicationContext(), DefaultGpsService.class);
    }

    public static Intent beaconServiceIntent() {
        return new Intent(ApplicationInjector.applicationContext(), DefaultBeaconService.class);
    }

    public static OsmGpsLocationProvider osmGpsLocationProvider() {
        if (osmGpsLocationProvider == null) {
            osmGpsLocationProvider = new OsmGpsLocationProvider();
        }
        return osmGpsLocationProvider;
    }
}
