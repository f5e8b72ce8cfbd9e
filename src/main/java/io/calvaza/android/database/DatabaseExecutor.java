package io.calvaza.android.database;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Calvaza Database executor
 */
public interface DatabaseExecutor {

    /**
     * Execute a database command and convert the cursor to the expected object
     *
     * @param command Database command to execute
     * @param converter Cursor converter, convert the returned cursor by the database command to the
     * object type
     * @param <E> Object to be converted from the cursor
     * @return Return object of the command
     */
    <E> E execute(DatabaseCommand command, Converter<Cursor, E> converter);

    /**
     * Execute a database command use to do writing operation
     *
     * @param command Database transaction to execute
     */
    void execute(DatabaseTransaction command);
}
