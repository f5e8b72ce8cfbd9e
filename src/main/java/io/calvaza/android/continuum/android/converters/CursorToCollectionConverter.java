/*
 * Builds a Collection from the row the cursor points at, reading id, title, description and tag as
 * strings and timestamp as a long. It never moves the cursor, so the caller must place it on a
 * valid row first.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;

public class CursorToCollectionConverter implements Converter<Cursor, Collection> {
    @Override
    public Collection convert(final Cursor cursor) {
        return Collection.Builder.collection()
                .withId(stringFor(cursor, "_id"))
                .withName(stringFor(cursor, "title"))
                .withDescription(stringFor(cursor, "description"))
                .withTag(stringFor(cursor, "tag"))
                .withCreationDate(cursor.getLong(cursor.getColumnIndex("timestamp")))
                .build();
    }

    private String stringFor(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
