/*
 * Immutable text formatting: bold, uppercase and italic flags, an alignment that defaults to LEFT,
 * and an optional color Integer. The Builder starts with all flags false, so
 * Builder.textStyle().build() is plain left-aligned text with no color; the string parser fills it
 * in from keywords.
 */
package io.calvaza.android.ui.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TextStyle {

    private final boolean isBold;
    private final boolean isUppercase;
    private final boolean isItalic;
    /**
     * Null means no color was set in the builder.
     */
    @Nullable private final Integer color;
    @NonNull private final Alignment alignment;

    private TextStyle(Builder builder) {
        this.isBold = builder.isBold;
        this.isUppercase = builder.isUppercase;
        this.isItalic = builder.isItalic;
        this.color = builder.color;
        this.alignment = builder.alignment;
    }

    public boolean isBold() { return isBold; }

    public boolean isUppercase() { return isUppercase; }

    public boolean isItalic() { return isItalic; }

    @NonNull public Alignment getAlignment() { return alignment; }

    @Nullable public Integer getColor() { return color; }

    public static class Builder {

        private boolean isBold;
        private boolean isUppercase;
        private boolean isItalic;
        @Nullable private Integer color;
        @NonNull private Alignment alignment = Alignment.LEFT;

        public static Builder textStyle() { return new Builder(); }

        public Builder withIsBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

        public Builder withIsUppercase(boolean isUppercase) {
            this.isUppercase = isUppercase;
            return this;
        }

        public Builder withIsItalic(boolean isItalic) {
            this.isItalic = isItalic;
            return this;
        }

        public Builder withAlignment(@NonNull Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * Passing null clears any color set earlier.
         */
        public Builder withColor(@Nullable Integer color) {
            this.color = color;
            return this;
        }

        public TextStyle build() {
            return new TextStyle(this);
        }
    }
}
