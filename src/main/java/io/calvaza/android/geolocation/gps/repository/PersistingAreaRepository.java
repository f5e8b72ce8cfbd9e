/*
 * Keeps the watched areas in the SQLite table "geolocation_areas", one row per area with its
 * marker identifier, latitude, longitude and radius. Writes run as DatabaseTransaction callbacks
 * through the shared DatabaseExecutor. Reads run as a DatabaseCommand whose Cursor is turned into
 * a list by the converter built in the constructor.
 */
package io.calvaza.android.geolocation.gps.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.geolocation.gps.location.Area;

import java.util.List;

public class PersistingAreaRepository implements AreaRepository {

	@NonNull private final DatabaseExecutor databaseExecutor;
    @NonNull private final Converter<Cursor, List<Area>> cursorToListAreaConverter;


	public PersistingAreaRepository(@NonNull final DatabaseExecutor databaseExecutor, @NonNull final Converter<Cursor, Area> cursorAreaConverter) {
		this.databaseExecutor = databaseExecutor;
        // Lifts the converter for a single row into one that turns a whole cursor into a list of
        // Area.
        this.cursorToListAreaConverter = CursorToListConverter.cursorToListConverter(cursorAreaConverter);
	}

    @Override
	public void clearTargetedAreas() {
		databaseExecutor.execute(new DatabaseTransaction() {
			@Override
			public void call(final SQLiteDatabase database) {
				// A null where clause deletes every row in the table.
				database.delete("geolocation_areas", null, null);
			}
		});
	}

	@Override
	public void setTargetedAreas(final List<Area> targetedAreas) {
		databaseExecutor.execute(new DatabaseTransaction() {
			@Override
			public void call(final SQLiteDatabase database) {
				// Clears previous list of targeted areas
				database.delete("geolocation_areas", null, null);

				// The old rows are deleted first, inside the same transaction callback, so the
				// table holds exactly the given list afterwards. An empty list leaves the table
				// empty.
				for(final Area targetedArea : targetedAreas) {
					final ContentValues values = new ContentValues();
					values.put("marker_identifier", targetedArea.getMarkerId());
					values.put("latitude", targetedArea.getLatitude());
					values.put("longitude", targetedArea.getLongitude());
					values.put("radius", targetedArea.getRadius());
					database.insert("geolocation_areas", null, values);
				}
			}
		});
	}

    @Override
    @NonNull
    public List<Area> getTargetedAreas() {
		return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(final SQLiteDatabase database) {
                // Selects all columns and all rows with no ordering, so the list order is whatever
                // SQLite returns.
                return database.query("geolocation_areas", null, null, null, null, null, null);
            }
        }, cursorToListAreaConverter);
	}

}
