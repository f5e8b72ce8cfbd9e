/*
 * Defines the schema of the js_notification SQLite table as column-name constants and one CREATE
 * statement. It also exposes a DatabaseListener that runs that statement when the database is
 * first created. Other code can use the same constants in queries, so column names live in one
 * place.
 */
package io.calvaza.android.rulesengine.engine.database;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class NotificationTable {
    public static final String TABLE_NAME = "js_notification";

    public static final String _ID = "_id";
    public static final String TIMESTAMP = "timestamp";

    public static final String TYPE = "notification_type";
    public static final String CONTEXT = "notification_context";

    public static final String TOUR_ID = "params_tour_id";
    public static final String PARAMS_NODE_ID = "params_node_id";

    public static final String PARAMS_RAW = "params_raw";


    /**
     * Only _id, timestamp and notification_type are NOT NULL. The context, tour, node and raw
     * parameter columns accept NULL.
     */
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TIMESTAMP + " NUMBER NOT NULL, "
            + TYPE + " TEXT NOT NULL, "
            + CONTEXT + " TEXT, "
            + TOUR_ID + " TEXT,"

            + PARAMS_NODE_ID + " TEXT,"
            + PARAMS_RAW + " TEXT"
            + ");";


    public static DatabaseListener notificationTableListener() {
        return new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                db.execSQL(SQL_CREATE);
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };

    }
}
