/*
 * Maps the cursor's current row to a Beacon, taking its identifier from "identifier" and its
 * radius from the float column "distance".
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Beacon;

public class CursorToBeaconConverter implements Converter<Cursor, Beacon> {

    @Override
    public Beacon convert(final Cursor cursor) {
        // Neither moves the cursor nor checks it for null, so the caller must already have
        // positioned it on a valid row.
        return Beacon.Builder.beacon()
                .withIdentifier(cursor.getString(cursor.getColumnIndex("identifier")))
                .withRadius(cursor.getFloat(cursor.getColumnIndex("distance")))
                .build();
    }
}
