/*
 * Reads the POI id, title and subject columns from the cursor's current row and builds a basic
 * POI, wrapping each value in SqlUtils.nullSafe. The cursor is not moved here, so the caller must
 * position it first.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.app.mvp.bean.BasicPoi;

public class CursorToBasicPoiConverter implements Converter<Cursor, BasicPoi> {

   @Override
   public BasicPoi convert(Cursor cursor) {

      String poiId = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "pid"));
      String name = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "title"));
      String subject = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "subject"));

      return BasicPoi.Builder.basicPoi()
         .withId(poiId)
         .withTitle(name)
         .withSubject(subject)
         .build();
   }
}
