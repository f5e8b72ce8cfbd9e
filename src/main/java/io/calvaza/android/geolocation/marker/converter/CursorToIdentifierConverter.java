/*
 * Reads the identifier column from the cursor's current row. The caller must have positioned the
 * cursor first. A null cursor yields null.
 */
package io.calvaza.android.geolocation.marker.converter;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import static io.calvaza.android.geolocation.marker.db.MarkerTable.IDENTIFIER;

public class CursorToIdentifierConverter implements Converter<Cursor, String> {

    @Override
    public String convert(final Cursor cursor) {
        if(cursor != null) {
            return cursor.getString(cursor.getColumnIndex(IDENTIFIER));
        }

        return null;
    }
}
