/*
 * Tracks which markers are nearby by identifier. Any marker not stored counts as undetected.
 */
package io.calvaza.android.geolocation.marker.repository;

import java.util.List;

public interface MarkerRepository {

    void clearAllMarkers();

    List<String> getNearbyMarkers();

    boolean isNearby(final String identifier);

    void markAsNearby(final String identifier);

    void markAsUndetected(final String identifier);

}
