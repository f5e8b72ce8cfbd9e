/*
 * Supplies BeaconService with its listener and beacon manager, both from LocationServiceInjector,
 * through a no-argument constructor.
 */
package io.calvaza.app.services.location;

import io.calvaza.android.geolocation.beacon.BeaconService;
import io.calvaza.app.injectors.services.LocationServiceInjector;

public class DefaultBeaconService extends BeaconService {

    public DefaultBeaconService() {
        super(LocationServiceInjector.beaconServiceListener(), LocationServiceInjector.beaconManager());
    }
}
