package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database command, encapsulation of sql operation or readable sql operation
 */
public interface DatabaseCommand {

    /**
     * Execute the sql operation (insert, update, select...)
     *
     * @param database Database to used for the sql operation
     */
    Cursor call(SQLiteDatabase database);
}
