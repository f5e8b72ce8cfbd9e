/*
 * Maps the current row of a cursor over the geolocation_areas columns to an Area, reading the
 * marker id, latitude, longitude and radius by column name. It reads only the row the cursor is
 * on; moving the cursor is up to the caller.
 */
package io.calvaza.android.geolocation.gps.converter;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.geolocation.gps.location.Area;

import static io.calvaza.android.geolocation.gps.db.AreaTable.LATITUDE;
import static io.calvaza.android.geolocation.gps.db.AreaTable.LONGITUDE;
import static io.calvaza.android.geolocation.gps.db.AreaTable.MARKER_IDENTIFIER;
import static io.calvaza.android.geolocation.gps.db.AreaTable.RADIUS;

public class CursorToAreaConverter implements Converter<Cursor, Area> {

    @Override
    public Area convert(Cursor propertiesCursor) {
        return Area.Builder.area(getString(propertiesCursor, MARKER_IDENTIFIER))
                .withLatitude(getDouble(propertiesCursor, LATITUDE))
                .withLongitude(getDouble(propertiesCursor, LONGITUDE))
                .withRadius(getDouble(propertiesCursor, RADIUS))
                .build();
    }

    private double getDouble(Cursor propertiesCursor, String property) {
        // The query must include the named column, since getColumnIndex returns -1 when it is
        // absent.
        return propertiesCursor.getDouble(propertiesCursor.getColumnIndex(property));
    }

    private String getString(Cursor propertiesCursor, String property) {
        return propertiesCursor.getString(propertiesCursor.getColumnIndex(property));
    }

}
