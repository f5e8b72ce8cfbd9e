/*
 * Receives each batch of beacons that the beacon service ranges.
 */
package io.calvaza.android.geolocation.beacon.listener;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public interface BeaconServiceListener {

    void onBeaconsDiscovered(Collection<Beacon> beacons);
}
