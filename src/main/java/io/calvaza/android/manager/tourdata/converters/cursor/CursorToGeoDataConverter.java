/*
 * Scans every cursor row for coordinates and builds two results in one pass: the main Geolocation
 * and a list of circular GeoAreas. Rows flagged as main set the Geolocation. Rows with a positive
 * radius add an area whether or not they are main. The pair returned always holds a list, which
 * may be empty, while its Geolocation is null when no main row was seen.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.GeolocationType;

import java.util.ArrayList;
import java.util.List;

public class CursorToGeoDataConverter implements Converter<Cursor, Pair<Geolocation, List<GeoArea>>> {

    @Override
    public Pair<Geolocation, List<GeoArea>> convert(final Cursor cursor) {
        final List<GeoArea> geoAreas = new ArrayList<>();
        // Overwritten by each main row, so if several rows are flagged main, the last one read
        // wins.
        Geolocation geolocation = null;
        while (cursor != null && cursor.moveToNext()) {

            String map = cursor.getString(cursor.getColumnIndex("map"));
            // The main flag is stored as a number, and only the value 1 counts as true.
            boolean isMain = cursor.getShort(cursor.getColumnIndex("isMain")) == 1;
            double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            double radius = cursor.getDouble(cursor.getColumnIndex("radius"));

            // The latitude and longitude are primitive doubles that get boxed here, so they are
            // never null; the map value is the one that can vary.
            if (ObjectUtils.areNotNull(longitude, latitude, map)) {
                if (isMain) {
                    // A map value of "gmap" selects online tiles, and any other non-null value is
                    // treated as the name of a local MBTILES map.
                    GeolocationType type = "gmap".equals(map) ? GeolocationType.ONLINE : GeolocationType.MBTILES;
                    Geolocation.Builder builder = Geolocation.Builder.geolocation();
                    // The asset id is kept only for MBTILES, so an online Geolocation is built
                    // with a null asset id.
                    if (type != GeolocationType.MBTILES) {
                        map = null;
                    }
                    geolocation = builder.withAssetId(map).withType(type).withLatitude(latitude).withLongitude(longitude).build();
                }
                // A radius of 0 or below means the row defines no area. For example, a row with
                // radius 25 adds a 25-unit circle at its coordinates.
                if (radius > 0) {
                    geoAreas.add(GeoArea.Builder.geoArea().withLatitude(latitude).withLongitude(longitude).withRadius(radius).build());
                }
            }
        }
        return new Pair<>(geolocation, geoAreas);
    }
}
