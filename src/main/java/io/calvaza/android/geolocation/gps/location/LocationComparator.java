/*
 * Decides whether a new Location should replace the previous one, and whether a coordinate lies
 * within an Area. The default implementation measures the distance to the area's centre and
 * compares it with the radius.
 */
package io.calvaza.android.geolocation.gps.location;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LocationComparator {

    /**
     * lastLocation may be null when there is no earlier fix.
     */
    boolean isMoreAccurate(@NonNull final Location currentLocation, @Nullable final Location lastLocation);

	boolean isIn(final double latitude, final double longitude, @NonNull final Area area);

}
