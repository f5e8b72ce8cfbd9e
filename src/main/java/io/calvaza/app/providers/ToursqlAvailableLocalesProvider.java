/*
 * Lists the distinct languages recorded for scenario nodes. It runs one SQL query through the
 * database executor and hands the cursor to the injected converter, which produces the returned
 * strings.
 */
package io.calvaza.app.providers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;

import java.util.List;

/**
 * Retrieves all languages of the scenario nodes in the tour database.
 */
public class ToursqlAvailableLocalesProvider implements Provider<List<String>>
{
    @NonNull
    private final DbConnectionManager dbConnectionManager;
    @NonNull
    private final Converter<Cursor, List<String>> cursorToListStringConverter;

    public ToursqlAvailableLocalesProvider(@NonNull DbConnectionManager dbConnectionManager, @NonNull Converter<Cursor, List<String>> cursorToListStringConverter)
    {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListStringConverter = cursorToListStringConverter;
    }

    @Override
    public List<String> get()
    {
        return dbConnectionManager.databaseExecutor().execute(new DatabaseCommand()
        {
            @Override
            public Cursor call(SQLiteDatabase db)
            {
                // NODE and DUBLIN_CORE are joined on their shared pid column. Only nodes of type
                // WzNodeScenario with a non-null language count, and DISTINCT drops duplicates, so
                // two scenarios in the same language yield that language once.
                return db.rawQuery("select distinct(dc.language) " +
                        "from NODE node " +
                        "JOIN DUBLIN_CORE dc using(pid) " +
                        "WHERE node.type == 'WzNodeScenario' AND dc.language is not null", null);
            }

        }, cursorToListStringConverter);
    }
}
