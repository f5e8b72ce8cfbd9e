/*
 * Maps an integer level from XML attributes to the theme font key used for paragraph, subtitle or
 * title text.
 */
package io.calvaza.app.views.textview;

import android.support.annotation.NonNull;

public enum IndentationLevel {

    PARAGRAPH(0, "template.mobile2.common.font.default"),
    SUBTITLE(1, "template.mobile2.common.font.subtitle"),
    TITLE(2, "template.mobile2.common.font.title");

    private final int value;
    @NonNull
    private final String jsonKey;

    IndentationLevel(final int value, @NonNull final String jsonKey) {
        this.value = value;
        this.jsonKey = jsonKey;
    }

    @NonNull
    public final String jsonKey() {
        return jsonKey;
    }

    @NonNull
    public static IndentationLevel indentationLevelFor(final int value) {
        final IndentationLevel[] values = IndentationLevel.values();
        for (IndentationLevel indentationLevel : values) {
            if (indentationLevel.value == value) {
                return indentationLevel;
            }
        }
        return PARAGRAPH;
    }
}
