/*
 * Abstracts starting and stopping beacon ranging for a region and setting the callback that
 * receives the results.
 */
package io.calvaza.android.geolocation.beacon.manager;

import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Calvaza Beacon manager which handle the ranging of beacon
 */
public interface BeaconManager {

    void setRangingListener(RangeNotifier rangeNotifier);

    void startRanging(Region region);

    void stopRanging(Region region);

    /**
     * Methods do nothing; the factory returns this below SDK 18 so callers need no version check
     * of their own.
     */
    BeaconManager NO_OP = new BeaconManager() {

        @Override
        public final void setRangingListener(RangeNotifier rangeNotifier) {
        }

        @Override
        public final void startRanging(Region region) {
        }

        @Override
        public final void stopRanging(Region region) {
        }
    };
}
