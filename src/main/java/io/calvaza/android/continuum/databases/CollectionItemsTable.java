/*
 * Defines the table that links collections to node ids and a DatabaseListener that builds it. On
 * create, the listener runs the two-column base CREATE and then three ALTER statements, which add
 * the api_id, deleted and timestamp columns. The base statement must run first because each ALTER
 * needs the table to exist. The table declares no primary key, so the same collection and node
 * pair can be stored more than once.
 */
package io.calvaza.android.continuum.databases;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class CollectionItemsTable {

    public static final String TABLE_NAME = "continuum_collection_items";
    public static final String COLLECTION_ID = "collection_id";
    public static final String NODE_ID = "node_id";
    public static final String API_ID = "api_id";
    public static final String DELETED = "deleted";
    public static final String TIMESTAMP = "timestamp";

    /**
     * SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, so the DEFAULT
     * 0 is what lets existing rows receive the column.
     */
    public static final String SQL_ALTER_ADD_TIMESTAMP_COLUMN =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + TIMESTAMP + " NUMBER NOT NULL DEFAULT 0";

    public static final String SQL_ALTER_ADD_API_ID_COLUMN =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + API_ID + " TEXT";

    /**
     * Same NOT NULL rule as the timestamp column: DEFAULT 0 gives existing rows a value, so they
     * count as not deleted.
     */
    public static final String SQL_ALTER_ADD_DELETED_COLUMN =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + DELETED + " NUMBER NOT NULL DEFAULT 0;";

    public static final String SQL_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLLECTION_ID + " TEXT NOT NULL, " +
                    NODE_ID + " TEXT NOT NULL);";

    public static DatabaseListener collectionItemTableListener() {
        return new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                db.execSQL(
                        SQL_CREATE
                );

                // The ALTER steps assume the columns are absent; if the table already existed with
                // them, IF NOT EXISTS skips the CREATE but SQLite rejects the duplicate column
                // here, and the remaining statements do not run.
                db.execSQL(
                        SQL_ALTER_ADD_API_ID_COLUMN
                );

                db.execSQL(
                        SQL_ALTER_ADD_DELETED_COLUMN
                );

                db.execSQL(
                        SQL_ALTER_ADD_TIMESTAMP_COLUMN
                );

            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
    }
}
