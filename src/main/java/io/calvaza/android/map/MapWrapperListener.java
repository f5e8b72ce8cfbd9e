package io.calvaza.android.map;

import io.calvaza.android.map.models.Marker;

public interface MapWrapperListener {

    /**
     * Callback for when the map view is successfully attached to the view.
     */
    void onMapAttached(MapWrapperView view);

    /**
     * Callback for clicks on the map view.
     */
    void onMapClicked(MapWrapperView view);

    /**
     * Callback for clicks on an indicator/marker on the map.
     */
    void onMarkerClicked(MapWrapperView view, Marker marker);

    /**
     * Called for user interaction with the map other than the click callbacks above.
     */
    void onMapInteraction(MapWrapperView view);
}
