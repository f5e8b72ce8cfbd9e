/*
 * Turns the next cursor row into a TextData with nine text fields, or returns null when no row is
 * available.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;

public class CursorToTextDataConverter implements Converter<Cursor, TextData> {

    @Override
    public TextData convert(final Cursor cursor) {
        TextData textData = null;
        if (cursor != null && cursor.moveToNext()) {
            textData = TextData.Builder.textData().withTitle(valueOf(cursor, "title"))
                    .withPitch(valueOf(cursor, "pitch"))
                    .withDate(valueOf(cursor, "date"))
                    .withGenre(valueOf(cursor, "genre"))
                    .withCollection(valueOf(cursor, "collection"))
                    .withDescription(valueOf(cursor, "description"))
                    .withTheme(valueOf(cursor, "theme"))
                    .withIsbn(valueOf(cursor, "isbn"))
                    .withWebsite(valueOf(cursor, "website"))
                    .build();
        }
        return textData;
    }

    /**
     * Reads a string column at the current row and relies on convert having moved the cursor
     * first.
     */
    private String valueOf(final Cursor c, final String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }
}
