/*
 * Implements both GPS callbacks with empty bodies, so a subclass overrides only the callback it
 * needs. The area listener, for example, overrides only onLocationChanged.
 */
package io.calvaza.android.geolocation.gps.listener;

import android.support.annotation.NonNull;

public class NoOpGpsServiceListener implements GpsServiceListener {

    @Override
    public void onLocationChanged(final double latitude, final double longitude) {

    }

    @Override
    public void onProviderDisabled(@NonNull final String provider) {

    }
}
