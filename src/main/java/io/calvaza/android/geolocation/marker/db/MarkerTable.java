/*
 * Names and creates the SQLite table that stores the identifiers of nearby markers, one row per
 * marker.
 */
package io.calvaza.android.geolocation.marker.db;

public class MarkerTable {

    public static final String TABLE_NAME = "geolocation_markers";

    public static final String IDENTIFIER = "identifier";

    /**
     * The identifier is the primary key, so inserting the same identifier twice conflicts instead
     * of adding a second row.
     */
    public static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                IDENTIFIER + " TEXT NOT NULL, " +
            "PRIMARY KEY (" + IDENTIFIER + ")" +
            ");";


}
