/*
 * Reads every cursor row into a NodeData, using SqlUtils helpers to fetch single strings and
 * list-valued columns. It returns an empty list for a null or empty cursor.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;

import java.util.ArrayList;
import java.util.List;

public class CursorToListNodeDataConverter implements Converter<Cursor, List<NodeData>> {

    public List<NodeData> convert(final Cursor cursor) {
        final List<NodeData> nodeDataList = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            final String pid = SqlUtils.stringFor(cursor, "pid");
            final String title = SqlUtils.stringFor(cursor, "title");
            final String subject = SqlUtils.stringFor(cursor, "subject");
            final String format = SqlUtils.stringFor(cursor, "format");
            final String type = SqlUtils.stringFor(cursor, "type");
            final String date = SqlUtils.stringFor(cursor, "date");
            final String description = SqlUtils.stringFor(cursor, "description");

            // Tags and aspects are read as lists by SqlUtils.stringsFor, not split here, unlike
            // the sibling POI converters.
            final List<String> tags = SqlUtils.stringsFor(cursor, "tags");
            final List<String> aspects = SqlUtils.stringsFor(cursor, "aspects");

            // Only the id, title, subject and description pass through SqlUtils.nullSafe; format,
            // type and date are passed exactly as read.
            final NodeData nodeData = NodeData.Builder.nodeData()
                    .withId(SqlUtils.nullSafe(pid))
                    .withTitle(SqlUtils.nullSafe(title))
                    .withSubject(SqlUtils.nullSafe(subject))
                    .withDescription(SqlUtils.nullSafe(description))
                    .withAspects(aspects)
                    .withFormat(format)
                    .withType(type)
                    .withDate(date)
                    .withTags(tags)
                    .build();
            nodeDataList.add(nodeData);
        }
        return nodeDataList;
    }
}
