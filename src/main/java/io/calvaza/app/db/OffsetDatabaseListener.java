/*
 * Groups listeners whose tables first appear at a given schema version. Upgrading from an older
 * version therefore creates those tables rather than migrating them.
 */
package io.calvaza.app.db;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OffsetDatabaseListener implements DatabaseListener {

    /**
     * First schema version in which these listeners' tables exist.
     */
    private final int startVersion;

    @NotNull
    private final List<DatabaseListener> listeners;

    private OffsetDatabaseListener(int startVersion, @NotNull List<DatabaseListener> listeners) {
        this.startVersion = startVersion;
        this.listeners = listeners;
    }

    public static DatabaseListener offsetDatabaseListener(int startVersion, @NotNull DatabaseListener... listeners) {
        return new OffsetDatabaseListener(startVersion, Arrays.asList(listeners));
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db) {
        for (DatabaseListener tableHandler : listeners) {
            tableHandler.onDatabaseCreate(db);
        }
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseListener tableHandler : listeners) {
            // Example with startVersion 3: upgrading from 2 calls onDatabaseCreate on every
            // listener. Upgrading from 3 to 4 passes (db, 3, 4) to onDatabaseUpgrade.
            if (oldVersion < startVersion) {
                tableHandler.onDatabaseCreate(db);
            } else {
                tableHandler.onDatabaseUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
