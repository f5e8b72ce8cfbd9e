/*
 * Static helpers for raw SQLite access: building argument arrays, wrapping a raw query as a
 * DatabaseCommand and reading string columns from a Cursor.
 */
package io.calvaza.android.manager.tourdata.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.database.DatabaseCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlUtils {

    @NotNull public static String[] noArgs() {
        return new String[0];
    }

    /**
     * The query is not run here; rawQuery executes only when the returned command's call receives
     * a database, using the captured SQL and arguments.
     */
    @NotNull public static DatabaseCommand query(@NotNull final String query, @NotNull final String[] args) {
        return new DatabaseCommand() {
            @Override public Cursor call(SQLiteDatabase database) {
                return database.rawQuery(query, args);
            }
        };
    }

    @Nullable public static String stringFor(@NotNull Cursor cursor, @NotNull String column) {
        // The column index is looked up by name on each call, so using this in a loop repeats the
        // lookup.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    @NotNull public static List<String> stringsFor(@NotNull Cursor cursor, @NotNull String column) {
        String value = stringFor(cursor, column);
        if (StringUtils.isNotEmpty(value)) {
            // Splits a comma-joined value, e.g. "a,b," becomes [a, b] because split drops trailing
            // empty strings; the result is a fixed-size list backed by the array.
            return Arrays.asList(value.split(","));
        }
        else {
            // An empty value yields an immutable empty list rather than null.
            return Collections.emptyList();
        }
    }

    @NotNull public static String[] args(@NotNull String... arg) {
        // Returns the varargs array itself, so args("x", "y") is {"x", "y"} and args() is a
        // zero-length array.
        return arg;
    }

    @NotNull public static String nullSafe(@Nullable String string) {
        return string == null ? "" : string;
    }
}
