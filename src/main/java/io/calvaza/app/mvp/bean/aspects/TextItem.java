/*
 * Immutable description of a written work: title, author, and optional publication date,
 * collection, image URL and icon URL. Callers get a Builder from textItem(), chain with* setters
 * in any order and call build(), which hands the builder to the constructor to copy every field
 * into final fields. Title and author start as empty strings, so they stay non-null when never
 * set, and the four optional values stay null until set.
 */
package io.calvaza.app.mvp.bean.aspects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextItem {

    @NotNull
    private final String title;

    @NotNull
    private final String author;

    @Nullable
    private final String publicationDate;

    @Nullable
    private final String collection;

    @Nullable
    private final String imageUrl;

    @Nullable
    private final String iconUrl;

    /**
     * Reads the builder's fields once; setting them again on the same builder afterwards affects
     * only items built later.
     */
    public TextItem(Builder builder) {
        this.title = builder.title;
        this.author = builder.author;
        this.publicationDate = builder.publicationDate;
        this.collection = builder.collection;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
    }

    @NotNull
    public String getAuthor() {
        return author;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getPublicationDate() {
        return publicationDate;
    }

    @Nullable
    public String getCollection() {
        return collection;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    public static class Builder {

        @NotNull
        private String title;

        @NotNull
        private String author;

        @Nullable
        private String publicationDate;

        @Nullable
        private String collection;

        @Nullable
        private String imageUrl;

        @Nullable
        private String iconUrl;


        public Builder() {
            author = "";
            title = "";
        }

        public static Builder textItem() {
            return new Builder();
        }

        public Builder withAuthor(@NotNull String author) {
            this.author = author;
            return this;
        }

        public Builder withTitle(@NotNull String title) {
            this.title = title;
            return this;
        }

        public Builder withPublicationDate(@Nullable String publicationDate) {
            this.publicationDate = publicationDate;
            return this;
        }

        public Builder withCollection(@Nullable String collection) {
            this.collection = collection;
            return this;
        }

        public Builder withImageUrl(@Nullable String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withIconUrl(@Nullable String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * Each call returns a new TextItem, so one builder can produce several items that differ
         * only in fields changed between calls.
         */
        public TextItem build() {
            return new TextItem(this);
        }
    }

}
