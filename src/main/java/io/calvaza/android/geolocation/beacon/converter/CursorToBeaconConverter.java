/*
 * Builds a model Beacon from the cursor's current row, reading the marker identifier, beacon
 * identifier and radius columns of the beacon table by name.
 */
package io.calvaza.android.geolocation.beacon.converter;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import static io.calvaza.android.geolocation.beacon.db.BeaconTable.BEACON_IDENTIFIER;
import static io.calvaza.android.geolocation.beacon.db.BeaconTable.MARKER_IDENTIFIER;
import static io.calvaza.android.geolocation.beacon.db.BeaconTable.RADIUS;

/**
 * Calvaza beacon Cursor to Beacon converter
 */
public class CursorToBeaconConverter implements Converter<Cursor, io.calvaza.android.geolocation.beacon.model.Beacon> {

    /**
     * {@inheritDoc}
     */
    @Override
    public io.calvaza.android.geolocation.beacon.model.Beacon convert(Cursor cursor) {
        // Reads only the current row; the caller positions the cursor, as CursorToListConverter
        // does row by row.
        return io.calvaza.android.geolocation.beacon.model.Beacon.Builder
                .beacon(getString(cursor, MARKER_IDENTIFIER))
                .withBeaconId(getString(cursor, BEACON_IDENTIFIER))
                .withRadius(getDouble(cursor, RADIUS))
                .build();
    }

    /**
     * Looks the column up by name on each call, so the result does not depend on the column order
     * of the query.
     */
    private double getDouble(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    private String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
