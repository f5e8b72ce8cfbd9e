/*
 * Stores target beacons in the geolocation_beacons SQLite table through a DatabaseExecutor. Writes
 * run as DatabaseTransaction callbacks. Reads run as DatabaseCommand callbacks that return a
 * cursor, which the executor passes to a list converter. The constructor builds those list
 * converters from the per-row converters it is given. setTargetedBeacons deletes every row before
 * inserting, so each call replaces the stored set rather than extending it.
 */
package io.calvaza.android.geolocation.beacon.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.geolocation.beacon.model.Beacon;

import java.util.List;

public class PersistingBeaconRepository implements BeaconRepository {

    @NonNull
    private final Converter<Cursor, List<Beacon>> cursorToListBeaconConverter;
    @NonNull
    private Converter<Cursor, List<String>> cursorToListMarkerIdentifierConverter;
    @NonNull
    private final DatabaseExecutor databaseExecutor;

    public PersistingBeaconRepository(@NonNull DatabaseExecutor databaseExecutor,
                                      @NonNull Converter<Cursor, Beacon> cursorToBeaconConverter,
                                      @NonNull Converter<Cursor, String> cursorToMarkerIdentifierConverter) {
        this.databaseExecutor = databaseExecutor;
        // Wraps the row converters so that each read maps a whole cursor to a list.
        this.cursorToListBeaconConverter = CursorToListConverter.cursorToListConverter(cursorToBeaconConverter);
        this.cursorToListMarkerIdentifierConverter = CursorToListConverter.cursorToListConverter(cursorToMarkerIdentifierConverter);
    }

    @Override
    public void setTargetedBeacons(final List<Beacon> beacons) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Deletes every row first, inside the same callback as the inserts, so the new
                // list replaces the old one; an empty list leaves the table empty.
                database.delete("geolocation_beacons", null, null);
                for (Beacon beacon : beacons) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("marker_identifier", beacon.getMarkerId());
                    contentValues.put("beacon_identifier", beacon.getBeaconId());
                    contentValues.put("radius", beacon.getRadius());
                    database.insert("geolocation_beacons", null, contentValues);
                }
            }
        });
    }

    @NonNull
    @Override
    public List<String> getTargetedMarkerIds() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Uses distinct=true so a marker id shared by several rows is listed once: rows
                // (m1,b1), (m1,b2), (m2,b3) give [m1, m2].
                return database.query(true, "geolocation_beacons", new String[]{"marker_identifier"}, null, null, null, null, null, null);
            }
        }, cursorToListMarkerIdentifierConverter);
    }

    @NonNull
    @Override
    public List<Beacon> getTargetedBeaconFor(@NonNull final String beaconIdentifier) {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Binds the id as a selection argument instead of splicing it into the SQL. A null
                // column list returns every column for the Beacon converter. Several rows can
                // share a beacon id, hence the list.
                return database.query("geolocation_beacons", null, "beacon_identifier = ?", new String[]{String.valueOf(beaconIdentifier)}, null, null, null);
            }
        }, cursorToListBeaconConverter);
    }

    @Override
    public void clearTargetedBeacons() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Runs the same delete as setTargetedBeacons but inserts nothing afterwards.
                database.delete("geolocation_beacons", null, null);
            }
        });
    }

}
