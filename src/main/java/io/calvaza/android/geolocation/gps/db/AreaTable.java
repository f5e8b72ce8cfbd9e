/*
 * Column names of the geolocation_areas table and the CREATE statement built from them, so the
 * schema and the cursor converters share one set of strings. All four columns are declared NOT
 * NULL.
 */
package io.calvaza.android.geolocation.gps.db;

public class AreaTable {

    public static final String TABLE_NAME = "geolocation_areas";
    public static final String MARKER_IDENTIFIER = "marker_identifier";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RADIUS = "radius";

    public static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME
            + " (" + MARKER_IDENTIFIER + " TEXT NOT NULL, "
            + LATITUDE + " REAL NOT NULL, "
            + LONGITUDE + " REAL NOT NULL, "
            + RADIUS + " REAL NOT NULL"
            + ");";

}
