/*
 * Turns the next cursor row into a DurationData holding the duration text and unit. It returns
 * null when the cursor is null or empty.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;

public class CursorToDurationDataConverter implements Converter<Cursor, DurationData> {

    @Override
    public DurationData convert(final Cursor cursor) {
        DurationData durationData = null;
        if (cursor != null && cursor.moveToNext()) {
            // The value is kept as text from "duration_text", not parsed as a number, and is
            // paired with the unit string from "duration_unit".
            durationData = DurationData.Builder.durationData().withValue(valueOf(cursor, "duration_text"))
                    .withUnit(valueOf(cursor, "duration_unit")).build();
        }
        return durationData;
    }

    /**
     * Reads a string column at the current row; it relies on convert having already advanced the
     * cursor.
     */
    private String valueOf(final Cursor c, final String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }
}
