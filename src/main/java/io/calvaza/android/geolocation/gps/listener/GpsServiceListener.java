/*
 * Callback contract for receiving position updates as latitude and longitude, and for being told
 * that a location provider was turned off.
 */
package io.calvaza.android.geolocation.gps.listener;

import android.support.annotation.NonNull;

public interface GpsServiceListener {

    void onLocationChanged(double latitude, double longitude);

    void onProviderDisabled(@NonNull String provider);

}
