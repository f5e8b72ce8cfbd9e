package io.calvaza.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

/**
 * The Database class is in charge of handling the Database's helper
 */
public class Database {

    /**
     * Both handles are shared process-wide and are replaced by each call to initialize.
     */
    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    /**
     * Initialize the database, this method needs to be called before calling readableDatabase &
     * writableDatabase
     *
     * @param application Application context, needed to get the database file
     * @param listener Listener notified when the database is created or upgraded
     * @param fileName Name of the the file used to stored the database
     * @param version Database version
     */
    public static synchronized void initialize(@NonNull Context application, @NonNull DatabaseListener listener,
                                  @NonNull String fileName, int version) {
        DefaultDatabaseManager defaultDatabaseManager = new DefaultDatabaseManager(
                application.getApplicationContext(),
                listener,
                fileName,
                version);
        // Opening the writable handle first lets onCreate or onUpgrade run before the readable
        // handle is requested.
        writableDatabase = defaultDatabaseManager.getWritableDatabase();
        readableDatabase = defaultDatabaseManager.getReadableDatabase();
    }

    /**
     * Retrieve the current Calvaza writable database, if Database#initialize has not been called
     * before, it will throw a RuntimeException
     *
     * @return The writable database
     */
    public static synchronized SQLiteDatabase writableDatabase() {
        // Reads and writes of the static handles go through these synchronized methods, so a
        // caller never sees a handle from a half-finished initialize.
        if (writableDatabase == null) {
            throw new RuntimeException("Database.initialize should be called before anything");
        }
        return writableDatabase;
    }

    /**
     * Retrieve the current Calvaza readable database, if Database#initialize has not been called
     * before, it will throw a RuntimeException
     *
     * @return The readable database
     */
    public static synchronized SQLiteDatabase readableDatabase() {
        // Both handles are assigned together in initialize, so this null check gates the readable
        // handle too.
        if (writableDatabase == null) {
            throw new RuntimeException("Database.initialize should be called before anything");
        }
        return readableDatabase;
    }
}
