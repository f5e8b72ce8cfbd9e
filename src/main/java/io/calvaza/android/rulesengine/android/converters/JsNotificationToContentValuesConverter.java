/*
 * Flattens a JsNotification into ContentValues under the column names that
 * CursorToJsNotificationListConverter reads back. No _id is written, so the row id is left to the
 * database.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.content.ContentValues;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class JsNotificationToContentValuesConverter implements Converter<JsNotification, ContentValues> {

    public JsNotificationToContentValuesConverter() {
    }

    @Override
    public ContentValues convert(final JsNotification jsNotification) {
        ContentValues values = new ContentValues();
        values.put("timestamp", jsNotification.getTimestamp());
        values.put("params_tour_id", jsNotification.getTourId());
        // A missing type is stored as DEFAULT's key, while a missing context is stored as null.
        values.put("notification_type", convertType(jsNotification));
        values.put("notification_context", convertContext(jsNotification));

        // getParams is used without a null check, so a notification must carry params before it
        // reaches this converter.
        NotificationParams params = jsNotification.getParams();
        values.put("params_raw", params.getRawParams());
        values.put("params_node_id", params.getPoiId());
        return values;
    }

    private String convertContext(final JsNotification jsNotification) {
        NotificationContext type = jsNotification.getContext();
        if(type == null) {
            return null;
        }
        return type.getJsKey();
    }

    private String convertType(final JsNotification jsNotification) {
        NotificationType type = jsNotification.getType();
        if(type == null) {
            return NotificationType.DEFAULT.getJsKey();
        }
        return type.getJsKey();
    }
}
