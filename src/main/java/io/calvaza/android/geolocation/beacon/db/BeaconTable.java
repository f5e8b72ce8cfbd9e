/*
 * Holds the table and column names for stored beacons and the statement that creates that table.
 */
package io.calvaza.android.geolocation.beacon.db;

/**
 * Beacon SQL tables
 */
public class BeaconTable {

    public static final String TABLE_NAME = "geolocation_beacons";

    // List of columns
    public static final String MARKER_IDENTIFIER = "marker_identifier";
    public static final String BEACON_IDENTIFIER = "beacon_identifier";
    public static final String RADIUS = "radius";

    /**
     * All three columns are NOT NULL, so every row carries a marker id, a beacon id and a radius.
     */
    public static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    MARKER_IDENTIFIER + " TEXT NOT NULL, " +
                    BEACON_IDENTIFIER + " TEXT NOT NULL, " +
                    RADIUS + " REAL NOT NULL" +
            ");";
}
