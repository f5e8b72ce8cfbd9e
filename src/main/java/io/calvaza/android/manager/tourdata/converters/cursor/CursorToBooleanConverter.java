/*
 * Reads a flag from the first column of the next cursor row and yields true only when that value
 * is exactly 1.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

public class CursorToBooleanConverter implements Converter<Cursor, Boolean> {

    @Override
    public Boolean convert(final Cursor cursor) {
        // Short-circuits to false for a null cursor, no remaining row or no columns; any value
        // other than 1, for example 2, also gives false.
        return cursor != null && cursor.moveToNext() && cursor.getColumnCount() > 0 && cursor.getInt(0) == 1;
    }
}
