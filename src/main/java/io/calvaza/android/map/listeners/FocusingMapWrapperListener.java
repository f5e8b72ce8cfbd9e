/*
 * Reacts to marker clicks by focusing the clicked marker on the wrapper and, in the moving
 * variant, also moving the map to it; every other event falls through to the no-op base.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

public class FocusingMapWrapperListener extends NoOpMapWrapperListener {

    private final boolean shouldMoveToMarker;

    private FocusingMapWrapperListener(boolean shouldMoveToMarker) {
        this.shouldMoveToMarker = shouldMoveToMarker;
    }

    public static MapWrapperListener focusingMapWrapperListener() {
        return new FocusingMapWrapperListener(false);
    }

    public static MapWrapperListener focusingAndMovingMapWrapperListener() {
        return new FocusingMapWrapperListener(true);
    }

    @Override
    public void onMarkerClicked(MapWrapperView wrapper, Marker marker) {

        // Clicks that report no marker are ignored, so neither focus nor move happens.
        if (marker == null) {
            return;
        }

        wrapper.setFocusOn(marker.getId());

        // Focus is always set before the move.
        if (shouldMoveToMarker) {
            wrapper.moveTo(marker.getId());
        }
    }
}
