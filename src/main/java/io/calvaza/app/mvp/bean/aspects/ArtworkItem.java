/*
 * Immutable record of an artwork's title, author, optional creation date and image and icon URLs,
 * assembled through the nested Builder. Callers chain with* setters on a Builder from
 * artworkItem() and call build(), which copies the builder's fields into final fields. Title and
 * author default to empty strings, so they are never null unless a caller passes null, while the
 * three optional strings stay null until set.
 */
package io.calvaza.app.mvp.bean.aspects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArtworkItem {

    @NotNull
    private final String title;

    @NotNull
    private final String author;

    @Nullable
    private final String creationDate;

    @Nullable
    private final String imageUrl;

    @Nullable
    private final String iconUrl;

    /**
     * Copies each builder field as it stands at call time; later changes to the builder do not
     * affect this item, since the fields are final and strings are immutable.
     */
    public ArtworkItem(Builder builder) {
        this.title = builder.title;
        this.author = builder.author;
        this.creationDate = builder.creationDate;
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
    public String getCreationDate() {
        return creationDate;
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
        private String creationDate;

        @Nullable
        private String imageUrl;

        @Nullable
        private String iconUrl;

        public Builder() {
            author = "";
            title = "";
        }

        public static Builder artworkItem() {
            return new Builder();
        }

        public Builder withAuthor(@NotNull String author){
            this.author = author;
            return this;
        }

        public Builder withTitle(@NotNull String title) {
            this.title = title;
            return this;
        }

        public Builder withCreationDate(@Nullable String creationDate) {
            this.creationDate = creationDate;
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

        public ArtworkItem build() {
            return new ArtworkItem(this);
        }

    }

}
