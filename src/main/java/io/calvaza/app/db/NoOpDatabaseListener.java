/*
 * Database listener whose create and upgrade callbacks do nothing, for places that need a listener
 * but no schema work.
 */
package io.calvaza.app.db;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

public class NoOpDatabaseListener implements DatabaseListener {

    @Override
    public void onDatabaseCreate(SQLiteDatabase db) {
        //No-op
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //No-op
    }
}
