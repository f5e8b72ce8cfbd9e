/*
 * Storage contract for the set of target beacons: replace it as a whole, list the marker ids it
 * covers, look up entries by beacon id, and empty it.
 */
package io.calvaza.android.geolocation.beacon.repository;

import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.beacon.model.Beacon;

import java.util.List;

public interface BeaconRepository {

    void setTargetedBeacons(List<Beacon> beacons);

    @NonNull
    List<String> getTargetedMarkerIds();

    @NonNull
    List<Beacon> getTargetedBeaconFor(@NonNull String beaconIdentifier);

    void clearTargetedBeacons();

}
