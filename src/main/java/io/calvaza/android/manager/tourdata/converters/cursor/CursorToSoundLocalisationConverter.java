/*
 * Builds one SoundLocalisation from the next cursor row, reading its flags, repeat count and
 * volume limits. Small helpers read each column by its type. It returns null for a null cursor or
 * one with no further row.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.SoundLocalisation;

public class CursorToSoundLocalisationConverter implements Converter<Cursor, SoundLocalisation> {

    @Override
    public SoundLocalisation convert(final Cursor cursor) {
        SoundLocalisation localisation = null;
        if (cursor != null && cursor.moveToNext()) {
            localisation = SoundLocalisation.Builder.soundLocalisation()
                    .withLoop(booleanFor(cursor, "loop"))
                    .withInfinite(booleanFor(cursor, "infinite"))
                    .withStopOnExit(booleanFor(cursor, "stop_sound_on_exit"))
                    .withLoopCount(intFor(cursor, "repetition_count"))
                    .withFarestVolume(floatFor(cursor, "min") / 100)
                    .withClosestVolume(floatFor(cursor, "max") / 100).build();
        }
        return localisation;
    }

    /**
     * Any stored value other than 1 reads as false.
     */
    private boolean booleanFor(final Cursor c, final String columnName) {
        return c.getInt(c.getColumnIndex(columnName)) == 1;
    }

    private float floatFor(final Cursor c, final String columnName) {
        return c.getFloat(c.getColumnIndex(columnName));
    }

    private int intFor(final Cursor c, final String columnName) {
        return c.getInt(c.getColumnIndex(columnName));
    }
}
