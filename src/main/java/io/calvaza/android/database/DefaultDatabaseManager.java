package io.calvaza.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

/**
 * Default implementation of an SQLite open helper that
 * delegates the database schema initialization to
 * a {@link DatabaseListener}.
 */
public class DefaultDatabaseManager extends SQLiteOpenHelper {

    @NonNull
    private final DatabaseListener listener;

    /**
     * Default constructor of DefaultDatabaseManager.
     * @param context App context
     * @param listener Database listener
     * @param fileName Database File name
     * @param version  Database Version
     */
    public DefaultDatabaseManager(@NonNull Context context, @NonNull DatabaseListener listener,
        @NonNull String fileName, int version) {
        super(context, fileName, null, version);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Turns foreign key enforcement on before the listener creates tables, so constraints
        // apply from the first insert.
        database.execSQL("PRAGMA foreign_keys=ON");
        listener.onDatabaseCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Migration logic lives entirely in the listener; this class adds no schema steps of its
        // own.
        listener.onDatabaseUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        if (!database.isReadOnly()) {
            database.execSQL("PRAGMA foreign_keys=ON");
        }
    }
}
