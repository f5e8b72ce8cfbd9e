/*
 * Builds a Relation for every cursor row, resolving the stored node type string through an
 * injected converter. Aspect names are parsed from a comma-separated column. The no-argument
 * constructor supplies a StringToNodeTypeConverter, while the other constructor lets a different
 * mapping be passed in.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.converters.StringToNodeTypeConverter;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToListRelationConverter implements Converter<Cursor, List<Relation>> {

    /**
     * This converter is used for every row's "type" column and is fixed at construction.
     */
    @NonNull
    private final Converter<String, NodeType> stringToNodeTypeConverter;

    public CursorToListRelationConverter(@NonNull final Converter<String, NodeType> stringToNodeTypeConverter) {
        this.stringToNodeTypeConverter = stringToNodeTypeConverter;
    }

    public CursorToListRelationConverter() {
        this(new StringToNodeTypeConverter());
    }

    public List<Relation> convert(final Cursor c) {
        final List<Relation> relations = new ArrayList<>();

        while (c != null && c.moveToNext()) {
            // The subject flag is true only for the stored value 1.
            final boolean isSubject = c.getShort(c.getColumnIndex("is_subject")) == 1;
            final String name = c.getString(c.getColumnIndex("name"));
            final String nodeId = c.getString(c.getColumnIndex("node_pid"));
            final String nodeType = c.getString(c.getColumnIndex("type"));
            final String aspectNames = c.getString(c.getColumnIndex("aspects"));
            // The regex also removes whitespace around each comma, so "a , b" gives "a" and "b". A
            // null column yields no array, which is later turned into an empty list.
            final String[] aspectArray = aspectNames == null ? null : aspectNames.split("\\s*,\\s*");

            relations.add(Relation.Builder.relation()
                    .withIsSubject(isSubject)
                    .withName(name)
                    .withNodeId(nodeId)
                    .withNodeType(stringToNodeTypeConverter.convert(nodeType))
                    .withAspects(aspectArray == null ? Collections.<String>emptyList() : Arrays.asList(aspectArray))
                            .build());
        }
        return relations;
    }
}
