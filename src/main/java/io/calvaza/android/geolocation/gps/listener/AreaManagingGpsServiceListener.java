/*
 * Updates each marker's nearby state from a new position, acting as the location callback that
 * changes the marker state. For each area returned by the area repository, the comparator tests
 * whether the position falls inside it. An area that contains the position marks its marker as
 * nearby. An area that does not contain it marks its marker as undetected, unless an earlier area
 * in the same pass already matched that marker.
 */
package io.calvaza.android.geolocation.gps.listener;

import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.gps.location.Area;
import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.android.geolocation.gps.repository.AreaRepository;
import io.calvaza.android.geolocation.marker.repository.MarkerRepository;

import java.util.ArrayList;
import java.util.List;

public class AreaManagingGpsServiceListener extends NoOpGpsServiceListener {

    @NonNull private final AreaRepository areaRepository;
    @NonNull private final LocationComparator locationComparator;
    @NonNull private final MarkerRepository markerRepository;


    public AreaManagingGpsServiceListener(@NonNull AreaRepository areaRepository, @NonNull LocationComparator locationComparator,
                                          @NonNull MarkerRepository markerRepository) {
        this.areaRepository = areaRepository;
        this.locationComparator = locationComparator;
        this.markerRepository = markerRepository;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // Collects the marker identifiers matched so far in this pass, so that a marker with
        // several areas is not reset by a later miss.
        final List<String> detectedMarkerIdentifiers = new ArrayList<>();

        for(final Area targetedArea : areaRepository.getTargetedAreas()) {
            final String markerIdentifier = targetedArea.getMarkerId();

            if(locationComparator.isIn(latitude, longitude, targetedArea)) {
                detectedMarkerIdentifiers.add(markerIdentifier);
                markerRepository.markAsNearby(markerIdentifier);
            } else {
                // Only earlier areas count here. For marker "A" with areas [miss, hit], "A" is
                // first marked undetected and then marked nearby again. With [hit, miss], it stays
                // nearby.
                if(!detectedMarkerIdentifiers.contains(markerIdentifier)) {
                    markerRepository.markAsUndetected(markerIdentifier);
                }
            }
        }
    }
}
