/*
 * Abstract service that forwards location fixes from the GPS and network providers to a
 * GpsServiceListener. It passes on a fix only if the LocationComparator rates it more accurate
 * than the last one forwarded. The minimum update interval is 750 ms in foreground and 3000 ms in
 * background. setForeground and setBackground only store the interval until onStartCommand marks
 * the service started; after that, each change re-registers for updates. Binding returns a binder
 * that exposes this instance, and onDestroy stops updates.
 */
package io.calvaza.android.geolocation.gps;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import io.calvaza.android.geolocation.gps.listener.GpsServiceListener;
import io.calvaza.android.geolocation.gps.location.LocationComparator;

public abstract class GpsService extends Service implements LocationListener {

    /**
     * Minimum milliseconds between updates passed to requestLocationUpdates; the distance filter
     * is always 0.
     */
    private static final long FOREGROUND_TIME_BETWEEN_UPDATE = 750;
    private static final long BACKGROUND_TIME_BETWEEN_UPDATE = 3000;

    @NonNull
    private final GpsServiceListener listener;
    @NonNull
    private final LocationComparator locationComparator;
    @NonNull
    private final LocationManager locationManager;

    /**
     * Set by onStartCommand and cleared by onDestroy; a service that is only bound never requests
     * updates.
     */
    private boolean isStarted;
    private long timeBetweenUpdate;
    @Nullable
    private Location oldLocation;

    public GpsService(@NonNull GpsServiceListener listener, @NonNull LocationComparator locationComparator,
                      @NonNull LocationManager locationManager) {
        this.listener = listener;
        this.locationComparator = locationComparator;
        this.locationManager = locationManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStarted = true;
        // Every start begins at the background rate, overwriting any foreground rate set by an
        // earlier bind.
        setBackground();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new GpsServiceBinder();
    }

    public void setBackground() {
        timeBetweenUpdate = BACKGROUND_TIME_BETWEEN_UPDATE;
        if (isStarted) {
            requestUpdates();
        }
    }

    public void setForeground() {
        timeBetweenUpdate = FOREGROUND_TIME_BETWEEN_UPDATE;
        if (isStarted) {
            requestUpdates();
        }
    }

    private void requestUpdates() {
        // Drops the previous registration before registering at the new interval; the removal only
        // runs when fine location permission is granted.
        removeUpdates();
        requestSafelyLocationUpdates(LocationManager.GPS_PROVIDER, timeBetweenUpdate);
        requestSafelyLocationUpdates(LocationManager.NETWORK_PROVIDER, timeBetweenUpdate);
    }

    private void requestSafelyLocationUpdates(String provider, long minTime) {
        // Providers the device does not have are skipped; providers that exist but are disabled
        // are still requested.
        if (locationManager.getAllProviders().contains(provider)) {
            locationManager.requestLocationUpdates(provider, minTime, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // On the first fix, oldLocation is null. A rejected fix never becomes the baseline,
        // because oldLocation changes only when a fix is forwarded.
        if (locationComparator.isMoreAccurate(location, oldLocation)) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude());
            oldLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        //do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        //do nothing
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Disabled providers are reported to the listener, while enabled ones are ignored.
        listener.onProviderDisabled(provider);
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        removeUpdates();
        super.onDestroy();
    }

    private void removeUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(this);
        }
    }


    public class GpsServiceBinder extends Binder {
        @NonNull
        public GpsService getService() {
            return GpsService.this;
        }
    }

}
