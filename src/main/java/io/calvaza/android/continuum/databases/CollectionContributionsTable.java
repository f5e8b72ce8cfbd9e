/*
 * Holds the column names and creation SQL for the table of contributions inside collections, and
 * exposes a DatabaseListener that creates it. Each row ties one contribution, keyed by its id, to
 * a collection id. Its optional columns hold an API id, a local file path, a remote address and a
 * MIME type. Soft-delete and timestamp columns start at 0.
 */
package io.calvaza.android.continuum.databases;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class CollectionContributionsTable {
    public static final String TABLE_NAME = "continuum_collection_contributions";

    public static final String COLLECTION_ID = "collection_id";
    public static final String CONTRIBUTION_ID = "contribution_id";
    public static final String API_ID = "api_id";
    public static final String LOCAL_PATH = "local_path";
    /**
     * The constant is called URL but the stored column is named "uri", so queries must use this
     * constant rather than the literal text "url".
     */
    public static final String URL = "uri";
    public static final String MIME_TYPE = "mime_type";
    public static final String DELETED = "deleted";
    public static final String TIMESTAMP = "timestamp";

    /**
     * contribution_id is the primary key, so inserting the same contribution id twice is rejected
     * even across different collections; deleted and timestamp default to 0 when an insert omits
     * them.
     */
    public static final String SQL_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLLECTION_ID + " TEXT NOT NULL, " +
                    CONTRIBUTION_ID + " TEXT NOT NULL PRIMARY KEY, " +
                    API_ID + " TEXT, " +
                    LOCAL_PATH + " TEXT, " +
                    URL + " TEXT, " +
                    MIME_TYPE + " TEXT, " +
                    DELETED + " NUMBER NOT NULL DEFAULT 0, " +
                    TIMESTAMP + " NUMBER NOT NULL DEFAULT 0" +
                    ");";

    public static DatabaseListener collectionContributionsTableListener() {
        return new DatabaseListener() {

            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                // IF NOT EXISTS lets this callback run against a database that already has the
                // table without raising an error.
                db.execSQL(
                        SQL_CREATE
                );
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
    }

}
