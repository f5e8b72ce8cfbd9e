/*
 * Turns the cursor's current row into a CollectionNode from its node_id and timestamp columns. It
 * does not move the cursor, so the caller positions it, and the query must include both columns.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.CollectionNode;

public class CursorToCollectionNodeConverter implements Converter<Cursor, CollectionNode> {
    @Override
    public CollectionNode convert(Cursor cursor) {
        return CollectionNode.Builder.collectionNode()
                .withNodeId(stringFor(cursor, "node_id"))
                .withCreationDate(cursor.getLong(cursor.getColumnIndex("timestamp")))
                .build();
    }

    private String stringFor(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
