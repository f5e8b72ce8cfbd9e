/*
 * Builds live server connection details from the next cursor row, reading the title, control
 * address and port, show id, track count and audio file pattern by column name.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.app.mvp.bean.LiveServerInfo;

import org.jetbrains.annotations.NotNull;

public final class CursorToLiveServerInfoConverter implements Converter<Cursor, LiveServerInfo> {

    @Override
    public final LiveServerInfo convert(Cursor cursor) {

        // The cursor is advanced before reading, and when no row is left the result is null rather
        // than a bean.
        return cursor.moveToNext() ? LiveServerInfo.Builder.liveServerInfo()
                .withTitle(stringFor(cursor, "title"))
                .withHost(stringFor(cursor, "control_address"))
                .withPort(intFor(cursor, "control_port"))
                .withShowId(stringFor(cursor, "show_id"))
                .withTrackCount(intFor(cursor, "track_number"))
                .withTrackPattern(stringFor(cursor, "pattern_audiofile"))
                .build() : null;
    }

    /**
     * String columns are wrapped in SqlUtils.nullSafe, while integer columns are read raw.
     */
    @NotNull
    private static String stringFor(@NotNull Cursor c, @NotNull String attribute) {
        return SqlUtils.nullSafe(c.getString(c.getColumnIndex(attribute)));
    }

    private static int intFor(@NotNull Cursor c, @NotNull String attribute) {
        return c.getInt(c.getColumnIndex(attribute));
    }

}
