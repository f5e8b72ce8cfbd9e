/*
 * Returns column 0 of the cursor's current row as a string; the caller must position the cursor
 * first.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

public class CursorToStringConverter implements Converter<Cursor, String> {
    @Override
    public String convert(Cursor cursor) {
        return cursor.getString(0);
    }
}
