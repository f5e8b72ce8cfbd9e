/*
 * Implements every MapWrapperListener callback as an empty method, so subclasses override only the
 * events they handle.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

public class NoOpMapWrapperListener implements MapWrapperListener {
    @Override
    public void onMarkerClicked(MapWrapperView wrapper, Marker marker) {
    }

    @Override
    public void onMapAttached(MapWrapperView wrapper) {
    }

    @Override
    public void onMapInteraction(MapWrapperView wrapper) {
    }

    @Override
    public void onMapClicked(MapWrapperView wrapper) {

    }
}
