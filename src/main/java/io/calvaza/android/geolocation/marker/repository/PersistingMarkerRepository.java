/*
 * Stores nearby markers as rows of identifiers in the marker table, using the DatabaseExecutor
 * with transaction callbacks for writes and command callbacks for reads. A marker is nearby
 * exactly when its identifier has a row. Marking it nearby inserts the row, marking it undetected
 * deletes the row, and clearing deletes every row. The read path turns the query cursor into a
 * list of identifiers.
 */
package io.calvaza.android.geolocation.marker.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

import static io.calvaza.android.geolocation.marker.db.MarkerTable.IDENTIFIER;
import static io.calvaza.android.geolocation.marker.db.MarkerTable.TABLE_NAME;

public class PersistingMarkerRepository implements MarkerRepository {

    @NonNull
    private final DatabaseExecutor databaseExecutor;

    @NonNull
    private final Converter<Cursor, List<String>> cursorToListIdentifierConverter;


    public PersistingMarkerRepository(@NonNull final DatabaseExecutor databaseExecutor, @NonNull final Converter<Cursor, String> converter) {
        this.databaseExecutor = databaseExecutor;
        // Wraps the converter for a single row so that a whole cursor becomes a List of
        // identifiers.
        this.cursorToListIdentifierConverter = CursorToListConverter.cursorToListConverter(converter);
    }

    @Override
    public void clearAllMarkers() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(final SQLiteDatabase database) {
                // Null where arguments remove every row.
                database.delete(TABLE_NAME, null, null);
            }
        });
    }

    @Override
    public List<String> getNearbyMarkers() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(final SQLiteDatabase database) {
                // Reads every row in unspecified order. Each one becomes an identifier through the
                // list converter.
                return database.query(TABLE_NAME, null, null, null, null, null, null);
            }
        }, cursorToListIdentifierConverter);
    }

    @Override
    public boolean isNearby(final String identifier) {
        // Loads the full list and searches it, so each check costs one full table read and a
        // linear scan.
        return getNearbyMarkers().contains(identifier);
    }

    @Override
    public void markAsNearby(final String identifier) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(final SQLiteDatabase database) {
                final ContentValues values = new ContentValues();
                values.put(IDENTIFIER, identifier);
                // CONFLICT_IGNORE skips the insert when the identifier already exists, so repeated
                // calls leave exactly one row.
                database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        });
    }

    @Override
    public void markAsUndetected(final String identifier) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(final SQLiteDatabase database) {
                // Binds the identifier as an argument instead of placing it in the SQL text. An
                // identifier that has no row deletes nothing.
                final String whereClause = IDENTIFIER + " = ?";
                final String[] whereArgs = {identifier};
                database.delete(TABLE_NAME, whereClause, whereArgs);
            }
        });
    }

}
