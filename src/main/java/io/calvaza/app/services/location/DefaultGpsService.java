/*
 * Builds a GpsService through a no-argument constructor, taking its listener and location
 * comparator from LocationServiceInjector and the system LocationManager from the application
 * context.
 */
package io.calvaza.app.services.location;

import android.content.Context;
import android.location.LocationManager;

import io.calvaza.android.geolocation.gps.GpsService;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;

public class DefaultGpsService extends GpsService {

    public DefaultGpsService() {
        super(LocationServiceInjector.gpsServiceListener(), LocationServiceInjector.locationComparator(), (LocationManager) ApplicationInjector.applicationContext().getSystemService(Context.LOCATION_SERVICE));
    }

}
