/*
 * Fans each MapWrapperListener callback out to a fixed list of listeners, so several behaviours
 * can be combined into one listener.
 */
package io.calvaza.android.map.listeners;

import android.support.annotation.NonNull;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

import java.util.Arrays;
import java.util.List;

public class CompositeMapWrapperListener implements MapWrapperListener {

    @NonNull
    private final List<MapWrapperListener> listeners;

    private CompositeMapWrapperListener(@NonNull List<MapWrapperListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array. Listeners are called in
     * argument order, one passed twice runs twice, and a call with no arguments gives a listener
     * that does nothing. A null entry throws a NullPointerException when an event reaches it.
     */
    public static MapWrapperListener compositeMapWrapperListener(MapWrapperListener... listeners) {
        return new CompositeMapWrapperListener(Arrays.asList(listeners));
    }

    @Override
    public void onMarkerClicked(MapWrapperView wrapper, Marker marker) {
        // Nothing catches exceptions here, so if one listener throws, the ones after it are not
        // called for that event.
        for (MapWrapperListener listener : listeners) {
            listener.onMarkerClicked(wrapper, marker);
        }
    }

    @Override
    public void onMapAttached(MapWrapperView wrapper) {
        for (MapWrapperListener listener : listeners) {
            listener.onMapAttached(wrapper);
        }
    }

    @Override
    public void onMapInteraction(MapWrapperView wrapper) {
        for (MapWrapperListener listener : listeners) {
            listener.onMapInteraction(wrapper);
        }
    }

    @Override
    public void onMapClicked(MapWrapperView wrapper) {
        for (MapWrapperListener listener : listeners) {
            listener.onMapClicked(wrapper);
        }
    }
}
