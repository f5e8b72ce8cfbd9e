package io.calvaza.android.map;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import io.calvaza.android.map.models.Marker;

import java.util.List;

public interface MapView {

    MapView NO_OP = new MapView() {

        @Override public void attachTo(@NonNull MapWrapperView container, @NonNull ViewGroup parentView) {
            // no-op
        }

        @Override public void setListener(@NonNull MapWrapperListener listener) {
            // no-op
        }

        @Override public void moveToUserLocation() {
            // no-op
        }

        @Override public void toggleUserLocationTracking() {
            // no-op
        }

        @Override public boolean isTrackingUserLocation() {
            return false;
        }

        @Override public void setMarkers(@NonNull List<Marker> markers) {
            // no-op
        }

        @Override public void setKml(@NonNull List<String> kmlUris) {
            // no-op
        }

        @Override public void moveTo(@NonNull String markerName) {
            // no-op
        }

        @Override public void moveTo(@NonNull List<String> markerName) {
            // no-op
        }

        @Override public void zoomIn() {
            // no-op
        }

        @Override public void zoomOut() {
            // no-op
        }

        @Override public void setFocusOn(@NonNull List<String> markers) {
            // no-op
        }

        @Override public boolean hasMarkerFocused() {
            return false;
        }

        @Override public void clearMarkerFocus() {
            // no-op
        }

        @Override public void zoomToFit() {
            // no-op
        }

        @Override public void zoomToFit(double lat1, double lng1, double lat2, double lng2) {
            // no-op
        }
    };

    /**
     * Adds the map into the parent view group, with the container passed along as the owner.
     */
    void attachTo(@NonNull MapWrapperView container, @NonNull ViewGroup parentView);

    /**
     * The listener receives clicks and interactions on the map and its markers.
     */
    void setListener(@NonNull MapWrapperListener listener);


    /**
     * Moves the center to the current user location.
     */
    void moveToUserLocation();

    /**
     * Toggles if the user location should be tracked.
     */
    void toggleUserLocationTracking();

    /**
     * Must reflect the state changed by toggleUserLocationTracking, because the wrapper compares
     * against it.
     */
    boolean isTrackingUserLocation();

    /**
     * Sets the current markers and places the markers on the view.
     */
    void setMarkers(@NonNull List<Marker> markers);

    /**
     * Sets the current kml and places the kml on the view.
     */
    void setKml(@NonNull List<String> kmlUris);


    /**
     * Moves the view towards given marker.
     */
    void moveTo(@NonNull String markerName);

    /**
     * Moves the view towards all given markers.
     */
    void moveTo(@NonNull List<String> markerName);


    /**
     * Zooms in.
     */
    void zoomIn();

    /**
     * Zooms out.
     */
    void zoomOut();

    /**
     * Set focus on the markers.
     */
    void setFocusOn(@NonNull List<String> markers);

    /**
     * Returns true if markers have a focus on them.
     */
    boolean hasMarkerFocused();

    /**
     * Clears marker focus.
     */
    void clearMarkerFocus();

    /**
     * Set the camera position and zoom level to show all markers
     */
    void zoomToFit();

    /**
     * Set the camera position and zoom level to show area defined
     */
    void zoomToFit(final double lat1, final double lng1, final double lat2, final double lng2);

}
