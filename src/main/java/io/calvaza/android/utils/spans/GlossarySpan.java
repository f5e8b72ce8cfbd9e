/*
 * A clickable text span that passes its glossary tag to a listener when tapped. It draws as
 * underlined text in the paint's link colour.
 */
package io.calvaza.android.utils.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import io.calvaza.android.utils.handlers.tags.GlossaryTag;

import org.jetbrains.annotations.NotNull;

public class GlossarySpan extends ClickableSpan {

    @NotNull private final GlossaryTag tag;
    @NotNull private final OnGlossarySpanClickListener listener;

    public GlossarySpan(@NotNull final OnGlossarySpanClickListener listener,
                        @NotNull final GlossaryTag tag) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * Passes on the tag fixed at construction. The clicked view is not forwarded.
     */
    @Override public void onClick(View widget) {
        listener.OnGlossarySpanClick(tag);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets the paint colour to its own linkColor so the span looks like a standard link.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
