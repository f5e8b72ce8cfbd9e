package io.calvaza.android.geolocation.beacon.converter;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import static io.calvaza.android.geolocation.beacon.db.BeaconTable.MARKER_IDENTIFIER;

/**
 * Converter to get Marker ID from cursor
 */
public class CursorToMarkerIdentifierConverter implements Converter<Cursor, String> {

    /**
     * Converts the current line of the cursor to the Marker id
     *
     * @param cursor Cursor to be converted
     * @return Marker id
     */
    @Override
    public String convert(Cursor cursor) {
        // The cursor must already be positioned on a row, and the projection must include the
        // marker identifier column.
        return cursor.getString(cursor.getColumnIndex(MARKER_IDENTIFIER));
    }
}
