package io.calvaza.android.geolocation.gps.location;

import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DefaultLocationComparator implements LocationComparator {

    private final long gpsValidityDuration;

    /**
     * Starts at 0 until a GPS fix is seen, so the first timeDelta equals the fix's own timestamp.
     */
    private long lastGpsTime;

    public DefaultLocationComparator(final long gpsValidityDuration) {
        this.gpsValidityDuration = gpsValidityDuration;
    }

    @Override
    public boolean isMoreAccurate(@NonNull final Location currentLocation, @Nullable final Location lastLocation) {

        final long currentGpsTime = currentLocation.getTime();
        // This is computed before lastGpsTime is updated below, so a GPS fix is measured against
        // the previous GPS fix, not against itself.
        final long timeDelta = currentGpsTime - lastGpsTime;
        final boolean currentLocationIsProviderGps = LocationManager.GPS_PROVIDER.equals(currentLocation.getProvider());

        if(currentLocationIsProviderGps) {
            lastGpsTime = currentLocation.getTime();
        }

        if(lastLocation == null) {
            return true;
        }

        //The greater the distance between both locations the more accurate the new location should be
        final float distance = currentLocation.distanceTo(lastLocation);
        final float currentAccuracy = currentLocation.getAccuracy();
        final float lastAccuracy = lastLocation.getAccuracy();
        // If the new fix lies inside the old fix's error radius, it is accepted only when its
        // accuracy value is smaller.
        if (distance < lastAccuracy) {
            //new location is within the accuracy of the old one, need to know if new one is more accurate
            return currentAccuracy < lastAccuracy;
        }

        // If the user has moved, check if the location we're at now is in fact better
        // We calculate the bounding circles of the actual location provided by each provider.
        final boolean lastProviderIsGPS = LocationManager.GPS_PROVIDER.equals(lastLocation.getProvider());
        final boolean currentProviderIsNetwork = LocationManager.NETWORK_PROVIDER.equals(currentLocation.getProvider());
        // A network fix does not replace a GPS fix until more than gpsValidityDuration has passed
        // since the last GPS fix, in the same units as Location.getTime().
        if(lastProviderIsGPS && currentProviderIsNetwork ) {
            //last location is more accurate
            return timeDelta > gpsValidityDuration;
        }

        // Accept only when the error circles do not overlap. For example, accuracies of 10 and 20
        // need a distance greater than 30.
        float combinedRadius = currentAccuracy + lastAccuracy;
        return distance > combinedRadius;
    }

    @Override
    public boolean isIn(final double latitude, final double longitude, @NonNull final Area area) {
        final Location currentLocation = new Location("programmatic");
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);
        final Location markerLocation = new Location("programmatic");
        markerLocation.setLatitude(area.getLatitude());
        markerLocation.setLongitude(area.getLongitude());
        final float distance = currentLocation.distanceTo(markerLocation);
        // The check is strict, so a point exactly on the radius counts as outside.
        return distance < area.getRadius();
    }
}
