/*
 * Decides whether a scan is inside a target by converting the scan to an accuracy value and
 * comparing it with the target's radius. The identifier joins the scan's second and third ids.
 */
package io.calvaza.android.geolocation.beacon.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;

public class DefaultBeaconOperator implements BeaconOperator {

    @NonNull
    private final Converter<org.altbeacon.beacon.Beacon, Double> beaconToAccuracyConverter;

    public DefaultBeaconOperator(@NonNull Converter<org.altbeacon.beacon.Beacon, Double> beaconToAccuracyConverter) {
        this.beaconToAccuracyConverter = beaconToAccuracyConverter;
    }

    @Override
    public boolean isIn(@NonNull org.altbeacon.beacon.Beacon beacon, @Nullable Beacon targetBeacon) {
        // A missing target never counts as a match.
        if (targetBeacon == null) {
            return false;
        }
        // The comparison is strict: accuracy 1.5 against radius 2.0 is in, but 2.0 against 2.0 is
        // not.
        return beaconToAccuracyConverter.convert(beacon) < targetBeacon.getRadius();
    }

    @NonNull
    @Override
    public String extractId(@NonNull org.altbeacon.beacon.Beacon beacon) {
        // Joins the two ids with no separator.
        return beacon.getId2().toString() + beacon.getId3().toString();
    }

}
