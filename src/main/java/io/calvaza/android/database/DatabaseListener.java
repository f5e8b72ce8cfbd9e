package io.calvaza.android.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Interface use to update the Calvaza database when the database is created or upgraded
 */
public interface DatabaseListener {

    /**
     * This method is called when the database is created
     *
     * @param database Database that have been created
     */
    void onDatabaseCreate(SQLiteDatabase database);

    /**
     * This method is called when the database is upgraded from an oldVersion to newVersion
     *
     * @param database Database that have been created
     * @param oldVersion Version of the previous database
     * @param newVersion Version of the new database
     */
    void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
