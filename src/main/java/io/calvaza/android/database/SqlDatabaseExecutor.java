package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

/**
 * Sql database executor implementation
 */
public class SqlDatabaseExecutor implements DatabaseExecutor {

    @NonNull
    private final ExecutorService executorService;
    @NonNull
    private final SQLiteDatabase db;

    /**
     * Constructor for SqlDatabaseExecutor
     *
     * @param executorService Thread pool which be used to run the db operation to save main thread
     * @param db              Database on which perform operation
     */
    public SqlDatabaseExecutor(@NonNull ExecutorService executorService, @NonNull SQLiteDatabase db) {
        this.executorService = executorService;
        this.db = db;
    }

    /**
     * Execute a retrieve db query and map the result using the converter
     *
     * @param command db command
     * @param converter Cursor converter which convert the result of the query to at value
     * @param <E>       Class of the object
     * @return Object corresponding to the result of the query
     */
    @Override
    public <E> E execute(final DatabaseCommand command, final Converter<Cursor, E> converter) {
        try {
            // Blocks the calling thread until the pool has run the query and conversion, so the
            // result comes back synchronously.
            return executorService.submit(new Callable<E>() {
                @Override
                public E call() throws Exception {
                    Cursor cursor = command.call(db);
                    E value = converter.convert(cursor);
                    // The cursor is closed only after conversion, because converters read from it.
                    // If convert throws, this close is not reached.
                    cursor.close();
                    return value;
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            // Interruption and failures inside the task are both wrapped unchecked, and the
            // original cause is kept.
            throw new RuntimeException("Can not get db command result", e);
        }
    }

    /**
     * Execute a db transaction
     *
     * @param command Database transaction to execute asynchronously
     */
    @Override
    public void execute(final DatabaseTransaction command) {
        // Fire-and-forget: the returned Future is dropped, so the caller never waits and never
        // sees exceptions thrown by the transaction.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                command.call(db);
            }
        });
    }
}
