/*
 * Maps the cursor's current row to a map marker: a basic POI built from the id, title and subject
 * columns, plus the map id and the latitude and longitude read as doubles. The cursor is not
 * advanced here.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

import org.jetbrains.annotations.NotNull;

public class CursorToMapItemConverter implements Converter<Cursor, PoiMapItem> {

   @Override
   public PoiMapItem convert(Cursor cursor) {

      BasicPoi poi = BasicPoi.Builder.basicPoi()
         .withId(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "pid")))
         .withTitle(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "title")))
         .withSubject(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "subject")))
         .build();

      return PoiMapItem.Builder.poiMapItem()
         .withMapId(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "map")))
         .withPoi(poi)
         .withLatitude(doubleFor(cursor, "latitude"))
         .withLongitude(doubleFor(cursor, "longitude"))
         .build();
   }

   /**
    * Reads a column as a double by name, without the null wrapping applied to string columns.
    */
   private double doubleFor(@NotNull Cursor c, @NotNull String attribute) {
      return c.getDouble(c.getColumnIndex(attribute));
   }

}
