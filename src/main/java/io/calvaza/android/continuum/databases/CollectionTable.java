/*
 * Defines the collections table and a DatabaseListener that creates it. The base CREATE has four
 * required columns: a text _id primary key, a timestamp, a title and a description. Three ALTER
 * statements then add api_id, deleted and tag, always after the CREATE so the table exists. The
 * tag column is nullable; DefaultCollectionManager reads a collection's tag to decide whether to
 * return it.
 */
package io.calvaza.android.continuum.databases;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class CollectionTable {

    public static final String TABLE_NAME = "continuum_collections";
    public static final String _ID = "_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String TAG = "tag";
    public static final String API_ID = "api_id";
    public static final String DELETED = "deleted";

    /**
     * Nullable with no default, so rows inserted without a tag hold NULL.
     */
    public static final String SQL_ALTER_ADD_TAG_COLUMN =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + TAG + " TEXT; ";

    public static final String SQL_ALTER_ADD_API_ID_COLUMN =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + API_ID + " TEXT; ";

    /**
     * NOT NULL needs DEFAULT 0 for ALTER ADD COLUMN in SQLite; rows present before the ALTER
     * become 0.
     */
    public static final String SQL_ALTER_ADD_DELETED_COLUMN =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + DELETED + " NUMBER NOT NULL DEFAULT 0;";

    /**
     * Title and description are NOT NULL with no default, so an insert that omits either one
     * fails.
     */
    public static final String SQL_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    _ID + " TEXT NOT NULL PRIMARY KEY, " +
                    TIMESTAMP + " NUMBER NOT NULL, " +
                    TITLE + " TEXT NOT NULL, " +
                    DESCRIPTION + " TEXT NOT NULL " +
                    ");";

    public static DatabaseListener collectionTableListener() {
        return new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                // Must precede the ALTERs below; if the table already exists with the later
                // columns, the CREATE is skipped, but re-adding a column makes SQLite raise an
                // error and stops the rest of the callback.
                db.execSQL(
                        SQL_CREATE
                );

                db.execSQL(
                        SQL_ALTER_ADD_API_ID_COLUMN
                );

                db.execSQL(
                        SQL_ALTER_ADD_DELETED_COLUMN
                );

                db.execSQL(
                        SQL_ALTER_ADD_TAG_COLUMN
                );

            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
    }
}
