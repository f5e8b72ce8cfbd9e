/*
 * Picks, from an Editable, a span of the requested type whose flags are exactly SPAN_MARK_MARK, or
 * null when there is none.
 */
package io.calvaza.android.utils.converters.handlers;

import android.text.Editable;
import android.text.Spannable;

import io.calvaza.android.common.Converter;

import org.jetbrains.annotations.NotNull;

public class EditableToKindConverter<E> implements Converter<Editable, E> {

    @NotNull
    private final Class<E> kind;

    public EditableToKindConverter(@NotNull Class<E> kind) {
        this.kind = kind;
    }

    @Override
    public E convert(Editable from) {
        Object[] spans = from.getSpans(0, from.length(), kind);
        if (spans.length > 0) {
            // Scanning from the end of the getSpans array makes the last matching span win; an
            // empty array skips the loop.
            for (int i = spans.length; i > 0; i--) {
                if (from.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return (E) spans[i - 1];
                }
            }
        }
        return null;
    }

}
