/*
 * Immutable menu entry holding a link, an optional image URI, display text with its style, a
 * separator flag and an optional background color, created only through its Builder. The builder
 * defaults to an empty link and text, a plain left-aligned text style with no color, no separator,
 * and neither an image nor a background color.
 */
package io.calvaza.android.ui.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class MenuEntry {

    @NonNull private final String link;
    @Nullable private final String imageUri;
    @NonNull private final String text;
    @NonNull private final TextStyle textStyle;
    private final boolean hasSeparator;
    @Nullable private final Integer backgroundColor;

    private MenuEntry(final Builder builder) {
        this.link = builder.link;
        this.imageUri = builder.imageUri;
        this.text = builder.text;
        this.textStyle = builder.textStyle;
        this.hasSeparator = builder.hasSeparator;
        this.backgroundColor = builder.backgroundColor;

    }

    @NonNull public String getLink() { return link; }

    @Nullable public String getImageUri() { return imageUri; }

    @NonNull public String getText() { return text; }

    @NonNull public TextStyle getTextStyle() { return textStyle; }

    @Nullable public Integer getBackgroundColor() { return backgroundColor; }

    public boolean hasSeparator() { return hasSeparator; }

    public static class Builder  {

        @NonNull private String link = "";
        @Nullable private String imageUri;
        @NonNull private String text = "";
        @NonNull private TextStyle textStyle = TextStyle.Builder.textStyle().build();
        /**
         * When the setter is not called, this stays false by Java's default.
         */
        private boolean hasSeparator;
        @Nullable private Integer backgroundColor;

        public static Builder menuEntry() { return new Builder(); }

        public Builder withLink(@NonNull String link) {
            this.link = link;
            return this;
        }

        /**
         * If this setter is never called, the image URI stays null, which getImageUri reports as
         * Nullable.
         */
        public Builder withImageUri(@NonNull String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withText(@NonNull String text) {
            this.text = text;
            return this;
        }

        public Builder withTextStyle(@NonNull TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder withHasSeparator(boolean hasSeparator) {
            this.hasSeparator = hasSeparator;
            return this;
        }

        public Builder withBackgroundColor(@Nullable Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Each call creates a new entry from the current builder fields, so the builder can be
         * reused.
         */
        public MenuEntry build() {
            return new MenuEntry(this);
        }
    }
}
