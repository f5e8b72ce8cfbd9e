package io.calvaza.android.manager.tourdata.models.beans;

/**
 * Map a geolocation is placed on: the online map, or an MBTiles asset named by the geolocation's
 * asset id.
 */
public enum GeolocationType {
    /**
     * A geolocation may also carry a null type, which is neither of these values.
     */
    ONLINE,
    MBTILES
}
