/*
 * One guideline entry made of text with an optional image URI and text style. This final class can
 * be built only through its Builder, whose constructor is private.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveTranslateGuidelineEntry {
    @Nullable
    private String imageUri;
    @NotNull
    private String text;
    @Nullable
    private String textStyle;

    private LiveTranslateGuidelineEntry() {
    }

    /**
     * Copies the three builder values. The fields are not final, but the class has no setters, so
     * they change only inside this class.
     */
    private LiveTranslateGuidelineEntry(final Builder builder) {
        imageUri = builder.imageUri;
        text = builder.text;
        textStyle = builder.textStyle;
    }

    @Nullable
    public final String getImageUri() {
        return imageUri;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    @Nullable
    public final String getTextStyle() {
        return textStyle;
    }

    public static class Builder {
        /**
         * Starts as "" rather than null; only an explicit withImageUri(null) makes getImageUri
         * return null.
         */
        @Nullable
        private String imageUri = "";
        @NotNull
        private String text = "";
        /**
         * Has no default and stays null until withTextStyle is called.
         */
        @Nullable
        private String textStyle;

        /**
         * Private, so builders come only from liveTranslateGuidelineEntry().
         */
        private Builder() {
        }

        public static Builder liveTranslateGuidelineEntry() {
            return new Builder();
        }

        public Builder withImageUri(final @Nullable String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withText(final @NotNull String text) {
            this.text = text;
            return this;
        }

        public Builder withTextStyle(final @Nullable String textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public LiveTranslateGuidelineEntry build() {
            return new LiveTranslateGuidelineEntry(this);
        }
    }
}
