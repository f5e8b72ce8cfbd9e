/*
 * Lazily opens one SQLite database at the file the info provider names, caches it, and wraps it in
 * a new SqlDatabaseExecutor on every databaseExecutor call. All those executors share the cached
 * connection and the one executor service. refreshConnection closes the cached connection and
 * clears it, so the next databaseExecutor call opens the file again from disk.
 */
package io.calvaza.android.manager.tourdata.database.manager;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;

import static android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
import static android.database.sqlite.SQLiteDatabase.openDatabase;

public class DefaultDbConnectionManager implements DbConnectionManager {

	@NonNull
	private final DbInfoProvider infoProvider;

	@NonNull
	private final ExecutorService executorService;
	private final int dbOpeningFlags;

	@Nullable
	private SQLiteDatabase db;


	public DefaultDbConnectionManager(@NonNull DbInfoProvider infoProvider,
			@NonNull ExecutorService executorService) {
		// Uses read-only opening unless the caller passes other flags.
		this(infoProvider, executorService, OPEN_READONLY);
	}

	public DefaultDbConnectionManager(@NonNull DbInfoProvider infoProvider,
			@NonNull ExecutorService executorService, int dbOpeningFlags) {
		this.infoProvider = infoProvider;
		this.executorService = executorService;
		this.dbOpeningFlags = dbOpeningFlags;
	}

	@Override
	@NonNull
	public DatabaseExecutor databaseExecutor() {
		if (db == null) {
			File file = infoProvider.databaseFile();
			// A missing file fails with IllegalStateException naming the path. Nothing is cached
			// on failure, so a later call checks again.
			if (!file.exists()) {
				throw new IllegalStateException("database not found at " + file);
			}
			db = openDatabase(file.getAbsolutePath(), null, dbOpeningFlags);
		}
		return new SqlDatabaseExecutor(executorService, db);
	}

	@Override
	public void refreshConnection() {
		if (db != null) {
			// Executors returned earlier were built with this same instance.
			db.close();
			db = null;
		}
	}

}
