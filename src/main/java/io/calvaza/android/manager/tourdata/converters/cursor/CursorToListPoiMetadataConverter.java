/*
 * Converts each cursor row into a Poi with its parent flag, text fields, and tags and aspects
 * parsed from comma-separated columns. It returns an empty list when the cursor is null or has no
 * rows.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.Poi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToListPoiMetadataConverter implements Converter<Cursor, List<Poi>> {

    @Override
    public List<Poi> convert(final Cursor cursor) {
        final List<Poi> pois = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            // The parent flag is true only when the stored value is exactly 1.
            boolean hasParent = cursor.getShort(cursor.getColumnIndex("hasParent")) == 1;
            String pid = cursor.getString(cursor.getColumnIndex("pid"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String subject = cursor.getString(cursor.getColumnIndex("subject"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            // These defaults are immutable empty lists, used when the stored column is rejected by
            // StringUtils.isNotEmpty.
            List<String> tags = Collections.emptyList();
            List<String> aspects = Collections.emptyList();
            final String tagsRow = cursor.getString(cursor.getColumnIndex("tags"));
            if (StringUtils.isNotEmpty(tagsRow)) {
                // The split is on a bare comma without trimming, so "a, b" gives "a" and " b".
                // Arrays.asList returns a fixed-size list backed by the split array.
                tags = Arrays.asList(tagsRow.split(","));
            }
            final String aspectsRow = cursor.getString(cursor.getColumnIndex("aspects"));
            if (StringUtils.isNotEmpty(aspectsRow)) {
                aspects = Arrays.asList(aspectsRow.split(","));
            }
            pois.add(Poi.Builder.poi()
                    .withId(pid)
                    .withHasParent(hasParent)
                    .withTitle(title)
                    .withSubject(subject)
                    .withDescription(description)
                    .withAspects(aspects)
                    .withTags(tags)
                    .build());
        }
        return pois;
    }
}
