/*
 * Feeds GPS fixes into osmdroid's my-location overlay. Each latitude/longitude callback is wrapped
 * in an Android Location tagged with the GPS provider and kept as the last known location. It is
 * then pushed to whichever consumer the overlay registered through startLocationProvider. Between
 * a stop and the next start, fixes are still stored but are not forwarded.
 */
package io.calvaza.app.providers.map;

import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;

import io.calvaza.android.geolocation.gps.listener.NoOpGpsServiceListener;

import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

public class OsmGpsLocationProvider extends NoOpGpsServiceListener implements IMyLocationProvider {
    @Nullable
    private IMyLocationConsumer myLocationConsumer;
    @Nullable
    private Location lastKnownLocation;

    public OsmGpsLocationProvider() {
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // A new Location object is built for every fix, so a consumer that kept the previous
        // object does not see it change underneath it.
        lastKnownLocation = new Location(LocationManager.GPS_PROVIDER);
        lastKnownLocation.setLatitude(latitude);
        lastKnownLocation.setLongitude(longitude);
        if (myLocationConsumer != null) {
            myLocationConsumer.onLocationChanged(lastKnownLocation, this);
        }
    }

    @Override
    public boolean startLocationProvider(IMyLocationConsumer myLocationConsumer) {
        this.myLocationConsumer = myLocationConsumer;
        return true;
    }

    @Override
    public void stopLocationProvider() {
        myLocationConsumer = null;
    }

    @Override
    @Nullable
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    @Override
    public void destroy() {
    }
}
