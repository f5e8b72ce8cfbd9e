/*
 * Fans each database create and upgrade callback out to a list of listeners. It calls them in list
 * order with the same arguments.
 */
package io.calvaza.app.db;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeDatabaseListener implements DatabaseListener {

    @NotNull
    private final List<DatabaseListener> listeners;

    public CompositeDatabaseListener(@NotNull List<DatabaseListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * The varargs array backs the list directly, so call order follows argument order.
     */
    public static DatabaseListener compositeDatabaseListener(DatabaseListener... listeners) {
        return new CompositeDatabaseListener(Arrays.asList(listeners));
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db) {
        // With no listeners nothing runs. An exception from one listener stops the remaining
        // listeners from being called.
        for (DatabaseListener listener : listeners) {
            listener.onDatabaseCreate(db);
        }
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseListener listener : listeners) {
            listener.onDatabaseUpgrade(db, oldVersion, newVersion);
        }
    }
}
