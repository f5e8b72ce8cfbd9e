/*
 * Stores engine notifications in the js_notification table and runs every query or change through
 * the DatabaseExecutor. Reads are DatabaseCommands whose Cursor the executor turns into a list
 * with the injected cursor converter; deletes are DatabaseTransactions that return nothing. The
 * single-row methods take the first element of that list, or return null when it is empty.
 * addNotification inserts the row and reads it back within one command.
 */
package io.calvaza.android.rulesengine.android.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.List;

public class DbNotificationRepository
        implements NotificationRepository {

    @NonNull
    private final DatabaseExecutor databaseExecutor;
    @NonNull
    private final Converter<JsNotification, ContentValues> jsNotificationToContentValuesConverter;
    /**
     * Turns a query Cursor into notifications; every read uses it, including the read-back in
     * addNotification.
     */
    @NonNull
    private final Converter<Cursor, List<JsNotification>> cursorToJsNotificationListConverter;

    public DbNotificationRepository(@NonNull DatabaseExecutor databaseExecutor,
                                    @NonNull Converter<JsNotification, ContentValues> jsNotificationToContentValuesConverter,
                                    @NonNull Converter<Cursor, List<JsNotification>> cursorToJsNotificationListConverter) {
        this.databaseExecutor = databaseExecutor;
        this.jsNotificationToContentValuesConverter = jsNotificationToContentValuesConverter;
        this.cursorToJsNotificationListConverter = cursorToJsNotificationListConverter;
    }

    @Override
    public List<JsNotification> getAllNotifications() {
        // Passing null for columns selects all columns, and rows come newest first by the
        // timestamp column. There is no selection, so every row is returned, whether it is tied to
        // a tour or not.
        return databaseExecutor.execute(
                new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.query(
                                "js_notification",
                                null,
                                null,
                                null,
                                null,
                                null,
                                "timestamp DESC");
                    }
                }, cursorToJsNotificationListConverter);
    }

    @Override
    public JsNotification getNotification(final long notificationId) {
        // The long id becomes a bind argument string (42 becomes "42") and is not written into the
        // SQL text.
        final List<JsNotification> jsNotifications = databaseExecutor.execute(
                new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.query(
                                "js_notification",
                                null,
                                "_id = ?",
                                new String[]{String.valueOf(notificationId)},
                                null,
                                null,
                                null,
                                null);
                    }
                }, cursorToJsNotificationListConverter);
        // When no row matches the id, the method returns null instead of a notification.
        if (ListUtils.isNotEmpty(jsNotifications)) {
            return jsNotifications.get(0);
        }
        return null;
    }

    @Override
    public void clearAll() {
        databaseExecutor.execute(
                new DatabaseTransaction() {
                    @Override
                    public void call(SQLiteDatabase database) {
                        // A null where-clause deletes every row, whether it is tied to a tour or
                        // not.
                        database.delete("js_notification", null, null);
                    }
                });
    }

    @Override
    public void clearTourItems() {
        databaseExecutor.execute(
                new DatabaseTransaction() {
                    @Override
                    public void call(SQLiteDatabase database) {
                        // Deletes only rows with a value in params_tour_id; notifications with no
                        // tour stay, and getAllNotifications still returns them.
                        database.delete("js_notification", "params_tour_id is not null", null);
                    }
                });
    }

    @Override
    public JsNotification addNotification(@NonNull final JsNotification jsNotification) {
        final List<JsNotification> jsNotifications = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {

                // insert returns the new row id, or -1 on error, and the query that follows uses
                // that id to read the stored row back.
                long id = database.insert("js_notification", null, jsNotificationToContentValuesConverter.convert(jsNotification));

                return database.query(
                        "js_notification",
                        null,
                        "_id = ?",
                        new String[]{String.valueOf(id)},
                        null,
                        null,
                        null,
                        null);
            }
        }, cursorToJsNotificationListConverter);

        // Returns the row as read back from the table rather than the argument, so it reflects
        // what was actually stored.
        if (ListUtils.isNotEmpty(jsNotifications)) {
            return jsNotifications.get(0);
        }
        return null;
    }

}
