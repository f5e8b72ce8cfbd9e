/*
 * Advances the cursor one row and returns that row's first column as an int, or 0 when the cursor
 * is null or has no rows.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

public class CursorToIntConverter implements Converter<Cursor, Integer> {
    @Override
    public Integer convert(Cursor cursor) {
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        return 0;
    }
}
