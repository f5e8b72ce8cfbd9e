/*
 * Maps the cursor's current row to a Contribution, taking id, mime type and timestamp straight
 * from their columns and leaving the cursor's position to the caller.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Contribution;

public class CursorToContributionConverter implements Converter<Cursor, Contribution> {
    @Override
    public Contribution convert(Cursor cursor) {
        String uri = stringFor(cursor, "uri");
        String fileUri = stringFor(cursor, "local_path");
        // Without a remote uri, point at the local file instead
        return Contribution.Builder.contribution()
                .withId(stringFor(cursor, "contribution_id"))
                .withUri(uri == null ? "file://" + fileUri : uri)
                .withMimeType(stringFor(cursor, "mime_type"))
                .withCreationDate(cursor.getLong(cursor.getColumnIndex("timestamp")))
                .build();
    }

    private String stringFor(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
