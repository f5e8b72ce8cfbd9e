package io.calvaza.android.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database transaction, encapsulation of sql operation
 */
public interface DatabaseTransaction {

    /**
     * Execute the sql operation (insert, update, delete)
     *
     * @param database Database to used for the sql operation
     */
    void call(SQLiteDatabase database);
}
