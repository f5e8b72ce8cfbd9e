/*
 * Maps an AltBeacon beacon to its estimated distance from the device, as the library reports it.
 */
package io.calvaza.android.geolocation.beacon.converter;

import io.calvaza.android.common.Converter;

import org.altbeacon.beacon.Beacon;

/**
 * Altbeacon Beacon to accuracy converter
 */
public class BeaconToAccuracyConverter implements Converter<Beacon, Double> {

    /**
     * {@inheritDoc}
     */
    @Override
    public Double convert(Beacon beacon) {
        return beacon.getDistance();
    }
}
