/*
 * Contract for getting a database executor and for refreshing the underlying connection.
 */
package io.calvaza.android.manager.tourdata.database;

import android.support.annotation.NonNull;

import io.calvaza.android.database.DatabaseExecutor;

public interface DbConnectionManager {

	@NonNull
	DatabaseExecutor databaseExecutor();

	void refreshConnection();

}
