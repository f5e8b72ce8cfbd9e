/*
 * Reads notification rows from a Cursor into JsNotification objects, using the same column names
 * JsNotificationToContentValuesConverter writes, plus the row's _id. Each row's type and context
 * keys are turned back into objects through the fromJsKey and withJsKey builders, and the tour,
 * raw params and poi id are copied as stored.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.ArrayList;
import java.util.List;

public class CursorToJsNotificationListConverter implements Converter<Cursor, List<JsNotification>> {

    @Override
    public List<JsNotification> convert(final Cursor cursor) {
        List<JsNotification> jsNotifications = new ArrayList<>();
        // A null cursor gives an empty list. moveToNext starts from the cursor's current position,
        // so rows already passed are skipped, and a cursor with no columns ends the loop at its
        // first row.
        while (cursor != null && cursor.moveToNext() && cursor.getColumnCount() > 0) {
            jsNotifications.add(JsNotification.Builder.jsNotification()
                    .withType(NotificationType.fromJsKey(
                            cursor.getString(cursor.getColumnIndex("notification_type"))))
                    .withContext(NotificationContext.Builder.notificationContext()
                            .withJsKey(cursor.getString(cursor.getColumnIndex("notification_context"))).build())
                    .withTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")))
                    .withId(cursor.getLong(cursor.getColumnIndex("_id")))
                    .withTourId(cursor.getString(cursor.getColumnIndex("params_tour_id")))
                    .withParams(NotificationParams.Builder.notificationParams()
                            .withRawParams(cursor.getString(cursor.getColumnIndex("params_raw")))
                            .withPoiId(cursor.getString(cursor.getColumnIndex("params_node_id")))
                            .build())
                    .build());
        }
        // The cursor is not closed here; the caller still owns it.
        return jsNotifications;
    }
}
