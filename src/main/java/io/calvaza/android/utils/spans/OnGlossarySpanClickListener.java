/*
 * Callback that a GlossarySpan invokes with its glossary tag when the span is clicked.
 */
package io.calvaza.android.utils.spans;

import io.calvaza.android.utils.handlers.tags.GlossaryTag;

import org.jetbrains.annotations.NotNull;

public interface OnGlossarySpanClickListener {
    void OnGlossarySpanClick(@NotNull final GlossaryTag tag);
}
