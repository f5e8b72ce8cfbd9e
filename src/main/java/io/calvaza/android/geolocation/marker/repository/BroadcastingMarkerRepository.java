/*
 * Decorates another MarkerRepository so that each real state change is also sent as a broadcast
 * through the Context. Reads go straight to the inner repository. Writes first check the current
 * state there, so a broadcast is sent only when the state actually flips. Clearing always
 * broadcasts, even when no markers were stored.
 */
package io.calvaza.android.geolocation.marker.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.marker.MarkerIntentFactory;

import java.util.List;

public class BroadcastingMarkerRepository implements MarkerRepository {

    @NonNull private final MarkerRepository innerRepository;
    @NonNull private final Context context;
    @NonNull private final MarkerIntentFactory markerIntentFactory;


    public BroadcastingMarkerRepository(@NonNull final Context context, @NonNull final MarkerRepository innerRepository,
                                        @NonNull final MarkerIntentFactory markerIntentFactory) {
        this.innerRepository = innerRepository;
        this.context = context;
        this.markerIntentFactory = markerIntentFactory;
    }

    @Override
    public void clearAllMarkers() {
        innerRepository.clearAllMarkers();
        context.sendBroadcast(markerIntentFactory.makeClearAllMarkersIntent());
    }

    @Override
    public List<String> getNearbyMarkers() {
        return innerRepository.getNearbyMarkers();
    }

    @Override
    public boolean isNearby(final String identifier) {
        return innerRepository.isNearby(identifier);
    }

    @Override
    public void markAsNearby(final String identifier) {
        // Marking a marker nearby twice in a row sends only one broadcast, because the second call
        // finds it already nearby and does nothing.
        if(!innerRepository.isNearby(identifier)) {
            innerRepository.markAsNearby(identifier);
            // Sends the broadcast after the inner write, so a receiver that queries the repository
            // sees the new state.
            context.sendBroadcast(markerIntentFactory.makeMarkAsNearbyIntent(identifier));
        }
    }

    @Override
    public void markAsUndetected(final String identifier) {
        // Markers that are not nearby are left alone and produce no broadcast, which keeps
        // repeated misses from the area listener quiet.
        if(innerRepository.isNearby(identifier)) {
            innerRepository.markAsUndetected(identifier);
            context.sendBroadcast(markerIntentFactory.makeMarkAsUndetectedIntent(identifier));
        }
    }
}
