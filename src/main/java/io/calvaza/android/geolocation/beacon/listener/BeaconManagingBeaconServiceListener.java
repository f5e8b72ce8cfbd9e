package io.calvaza.android.geolocation.beacon.listener;

import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.beacon.model.BeaconOperator;
import io.calvaza.android.geolocation.beacon.repository.BeaconRepository;
import io.calvaza.android.geolocation.marker.repository.MarkerRepository;

import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * Beacon service listener that handles the beacon stored in database
 */
public class BeaconManagingBeaconServiceListener implements BeaconServiceListener {

    @NonNull
    private final BeaconRepository beaconRepository;
    @NonNull
    private final BeaconOperator beaconOperator;
    @NonNull
    private final MarkerRepository markerRepository;

    /**
     * Constructor
     *
     * @param beaconRepository Beacon repository which list all monitored beacons
     * @param beaconOperator Beacon operator which verify if a beacon is inside the radius of the gateway
     * @param markerRepository Repository used to update marker's zone entry status
     */
    public BeaconManagingBeaconServiceListener(@NonNull BeaconRepository beaconRepository,
                                               @NonNull BeaconOperator beaconOperator,
                                               @NonNull MarkerRepository markerRepository) {
        this.beaconRepository = beaconRepository;
        this.beaconOperator = beaconOperator;
        this.markerRepository = markerRepository;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBeaconsDiscovered(Collection<Beacon> beacons) {
        // This list must be mutable: markers confirmed below are removed from it, and whatever
        // remains is marked undetected.
        List<String> markerIds = beaconRepository.getTargetedMarkerIds();

        for (Beacon beacon : beacons) {
            List<io.calvaza.android.geolocation.beacon.model.Beacon> targetedBeacons = beaconRepository.getTargetedBeaconFor(
                    beaconOperator.extractId(beacon));
            for (io.calvaza.android.geolocation.beacon.model.Beacon targetedBeacon : targetedBeacons) {
                String markerId = targetedBeacon.getMarkerId();
                // A marker counts as nearby if any matching beacon is within range, even when
                // another beacon targeting it is not.
                if (beaconOperator.isIn(beacon, targetedBeacon)) {
                    markerRepository.markAsNearby(markerId);
                    // List.remove(Object) removes only the first occurrence, so a marker id that
                    // appears twice would still be marked undetected.
                    markerIds.remove(markerId);
                }
            }
        }

        // An empty scan leaves every targeted marker here, so all of them are marked undetected.
        for (String markerId : markerIds) {
            markerRepository.markAsUndetected(markerId);
        }
    }
}
