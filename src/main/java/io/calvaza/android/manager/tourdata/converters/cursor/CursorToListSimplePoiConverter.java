/*
 * Maps each cursor row to a SimplePoi with the same columns and parsing as the POI metadata
 * converter. Tags and aspects come from comma-separated text. A null or empty cursor gives an
 * empty list.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToListSimplePoiConverter implements Converter<Cursor, List<SimplePoi>> {

    @Override
    public List<SimplePoi> convert(final Cursor cursor) {
        final List<SimplePoi> pois = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {

            String pid = cursor.getString(cursor.getColumnIndex("pid"));
            // The parent flag counts as true only when the stored short is 1.
            boolean hasParent = cursor.getShort(cursor.getColumnIndex("hasParent")) == 1;
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String subject = cursor.getString(cursor.getColumnIndex("subject"));
            String description = cursor.getString(cursor.getColumnIndex("description"));

            // These are immutable empty lists, kept when the stored tag or aspect text fails
            // StringUtils.isNotEmpty.
            List<String> tags = Collections.emptyList();
            List<String> aspects = Collections.emptyList();

            final String tagsRow = cursor.getString(cursor.getColumnIndex("tags"));
            if (StringUtils.isNotEmpty(tagsRow)) {
                // The text is split on a bare comma without trimming, so spaces after commas stay
                // part of the values.
                tags = Arrays.asList(tagsRow.split(","));
            }

            final String aspectsRow = cursor.getString(cursor.getColumnIndex("aspects"));
            if (StringUtils.isNotEmpty(aspectsRow)) {
                aspects = Arrays.asList(aspectsRow.split(","));
            }

            pois.add(SimplePoi.Builder.simplePoi()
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
