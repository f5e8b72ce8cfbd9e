/*
 * Reads the first available cursor row into a TourSimpleData and always returns an object. When
 * the cursor is null or empty, every text field is null and the tag and aspect lists are empty.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToTourSimpleDataConverter implements Converter<Cursor, TourSimpleData> {

    @Override
    public TourSimpleData convert(final Cursor cursor) {
        List<String> tags = Collections.emptyList();
        List<String> aspects = Collections.emptyList();
        String id = null;
        String title = null;
        String subject = null;
        String description = null;
        String format = null;
        String type = null;

        if (cursor != null && cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("pid"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            subject = cursor.getString(cursor.getColumnIndex("subject"));
            description = cursor.getString(cursor.getColumnIndex("description"));
            // Format and type come from the "dc_format" and "dc_type" columns, whose names differ
            // from those used by the other converters.
            format = cursor.getString(cursor.getColumnIndex("dc_format"));
            type = cursor.getString(cursor.getColumnIndex("dc_type"));

            final String tagsRow = cursor.getString(cursor.getColumnIndex("tags"));
            if (StringUtils.isNotEmpty(tagsRow)) {
                // The tags are split on a bare comma without trimming, so "a,b" gives two tags and
                // "a, b" keeps the leading space on the second.
                tags = Arrays.asList(tagsRow.split(","));
            }
            final String aspectsRow = cursor.getString(cursor.getColumnIndex("aspects"));
            if (StringUtils.isNotEmpty(aspectsRow)) {
                aspects = Arrays.asList(aspectsRow.split(","));
            }
        }

        // The object is built even when no row was read, so callers get empty data rather than
        // null.
        return TourSimpleData.Builder.tourSimpleData()
                .withTourId(id)
                .withTitle(title)
                .withSubject(subject)
                .withDescription(description)
                .withAspects(aspects)
                .withType(type)
                .withFormat(format)
                .withTags(tags)
                .build();
    }
}
