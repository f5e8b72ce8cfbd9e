/*
 * Fans every GPS callback out to a fixed set of listeners, in the order they were passed to the
 * factory method. The constructor is private, so instances come only from
 * compositeGpsServiceListener.
 */
package io.calvaza.android.geolocation.gps.listener;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class CompositeGpsServiceListener implements GpsServiceListener {

    private final List<GpsServiceListener> listeners;


    private CompositeGpsServiceListener(final GpsServiceListener...listeners) {
        // Arrays.asList wraps the varargs array as a fixed-size list, so listeners cannot be added
        // or removed after construction.
        this.listeners = Arrays.asList(listeners);
    }

    public static GpsServiceListener compositeGpsServiceListener(final GpsServiceListener...listeners) {
        return new CompositeGpsServiceListener(listeners);
    }

    @Override
    public void onLocationChanged(final double latitude, final double longitude) {
        // Calls the listeners one after another on the caller's thread. An exception from one
        // listener stops the rest from being called.
        for(final GpsServiceListener listener : listeners) {
            listener.onLocationChanged(latitude, longitude);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull final String provider) {
        for(final GpsServiceListener listener : listeners) {
            listener.onProviderDisabled(provider);
        }
    }
}
