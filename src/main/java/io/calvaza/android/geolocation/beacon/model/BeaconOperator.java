/*
 * Contract for testing whether a scanned AltBeacon falls within a stored target Beacon, and for
 * deriving a string identifier from a scan.
 */
package io.calvaza.android.geolocation.beacon.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface BeaconOperator {

    boolean isIn(@NonNull org.altbeacon.beacon.Beacon beacon, @Nullable Beacon targetBeacon);

    @NonNull
    String extractId(@NonNull org.altbeacon.beacon.Beacon beacon);

}
