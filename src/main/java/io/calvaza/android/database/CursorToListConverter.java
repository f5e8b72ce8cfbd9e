package io.calvaza.android.database;

import android.database.Cursor;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter from Cursor object to a list of object.
 * To use the converter, use the static factory method
 * <pre>
 * {@code
 * Converter<Cursor, List<O>> converter = cursorToListConverter(Converter<Cursor, E> converter);
 * }
 * </pre>
 *
 * @param <O> Object class of the list elements
 */
public class CursorToListConverter<O> implements Converter<Cursor, List<O>> {

    @NonNull
    private final Converter<Cursor, O> converter;

    public CursorToListConverter(@NonNull Converter<Cursor, O> converter) {
        this.converter = converter;
    }

    /**
     * Factory method to build the converter
     *
     * @param converter Converter to used to map a Cursor to its Object representation
     * @param <O>       The Object class of the list elements
     * @return Converter from Cursor to a List of element
     */
    public static <O> Converter<Cursor, List<O>> cursorToListConverter(
            @NonNull Converter<Cursor, O> converter) {
        return new CursorToListConverter<>(converter);
    }

    /**
     * Extracts a list of Object from the cursor
     *
     * @param cursor Cursor to be converted
     * @return List of object contain in the Cursor
     */
    @Override
    public List<O> convert(Cursor cursor) {
        // A fresh list is built on every call, so callers may modify it, and null, closed or empty
        // cursors all yield an empty list rather than null.
        List<O> objects = new ArrayList<>();
        // moveToFirst() both positions the cursor and reports whether any row exists, so the
        // do-while never reads a row that is not there.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                // The element converter reads only the current row and must not move the cursor,
                // or rows would be skipped.
                objects.add(converter.convert(cursor));
            } while (cursor.moveToNext());
        }
        return objects;
    }
}
