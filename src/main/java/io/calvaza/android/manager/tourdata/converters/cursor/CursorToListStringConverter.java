/*
 * Collects the first column of every cursor row as trimmed strings and drops rows whose value is
 * null.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

public class CursorToListStringConverter implements Converter<Cursor, List<String>> {

    @Override
    public List<String> convert(final Cursor cursor) {
        final List<String> tags = new ArrayList<>();
        // The column-count test is part of the loop condition, so a cursor with no columns ends
        // the loop at its first row.
        while (cursor != null && cursor.moveToNext() && cursor.getColumnCount() > 0) {
            final String text = cursor.getString(0);
            if (text != null) {
                // Trimming means "  tag " is stored as "tag"; empty strings are still added.
                tags.add(text.trim());
            }
        }
        return tags;
    }
}
