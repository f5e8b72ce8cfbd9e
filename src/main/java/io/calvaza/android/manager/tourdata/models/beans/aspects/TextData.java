/*
 * Holds nine optional text attributes, such as title, pitch, genre, ISBN and website, and they are
 * fixed once built. Callers get a Builder from textData(), chain with* setters and call build().
 * build() passes the builder to the constructor, which copies every field. Any attribute may be
 * null, and none is parsed.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

import android.support.annotation.Nullable;

public class TextData {

    @Nullable
    private final String title;

    @Nullable
    private final String pitch;

    @Nullable
    private final String date;

    @Nullable
    private final String genre;

    @Nullable
    private final String collection;

    @Nullable
    private final String description;

    @Nullable
    private final String theme;

    /**
     * Kept as a raw string, so its digits, hyphens and check digit are not validated.
     */
    @Nullable
    private final String isbn;

    /**
     * Stored as plain text rather than as a URI, so a malformed address is kept exactly as given.
     */
    @Nullable
    private final String website;

    /**
     * Takes a snapshot of the builder's nine fields. A null builder throws NullPointerException.
     */
    public TextData(Builder builder) {
        this.title = builder.title;
        this.pitch = builder.pitch;
        this.date = builder.date;
        this.genre = builder.genre;
        this.collection = builder.collection;
        this.description = builder.description;
        this.theme = builder.theme;
        this.isbn = builder.isbn;
        this.website = builder.website;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getPitch() {
        return pitch;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    @Nullable
    public String getGenre() {
        return genre;
    }

    @Nullable
    public String getCollection() {
        return collection;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getTheme() {
        return theme;
    }

    @Nullable
    public String getIsbn() {
        return isbn;
    }

    @Nullable
    public String getWebsite() {
        return website;
    }

    /**
     * Mutable builder whose fields start as null. The last setter call for a field wins, and the
     * same builder can build many instances.
     */
    public static class Builder {

        @Nullable
        private String title;

        @Nullable
        private String pitch;

        @Nullable
        private String date;

        @Nullable
        private String genre;

        @Nullable
        private String collection;

        @Nullable
        private String description;

        @Nullable
        private String theme;

        @Nullable
        private String isbn;

        @Nullable
        private String website;

        public static Builder textData() {
            return new Builder();
        }

        /**
         * Returns this so calls can chain, and null resets a field set earlier.
         */
        public Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder withPitch(@Nullable String pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder withDate(@Nullable String date) {
            this.date = date;
            return this;
        }

        public Builder withGenre(@Nullable String genre) {
            this.genre = genre;
            return this;
        }

        public Builder withCollection(@Nullable String collection) {
            this.collection = collection;
            return this;
        }

        public Builder withDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        public Builder withTheme(@Nullable String theme) {
            this.theme = theme;
            return this;
        }

        public Builder withIsbn(@Nullable String isbn) {
            this.isbn = isbn;
            return this;
        }

        public Builder withWebsite(@Nullable String website) {
            this.website = website;
            return this;
        }

        /**
         * Creates a fresh TextData from the builder's current values, so later setter calls affect
         * only future builds.
         */
        public TextData build() {
            return new TextData(this);
        }
    }
}
