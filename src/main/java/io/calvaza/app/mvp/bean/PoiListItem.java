/*
 * Point-of-interest summary holding an id, title and subject plus optional image and icon URLs. A
 * fluent Builder collects them and build copies them into final fields.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PoiListItem {
    @NotNull
    private final String id;
    @NotNull
    private final String title;
    @NotNull
    private final String subject;
    @Nullable
    private final String imageUrl;
    @Nullable
    private final String iconUrl;

    public PoiListItem(final Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
        imageUrl = builder.imageUrl;
        iconUrl = builder.iconUrl;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getSubject() {
        return subject;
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
        private String id = "";
        private String title = "";
        private String subject = "";
        private String imageUrl;
        private String iconUrl;

        public static Builder poiListItem() {
            return new Builder();
        }

        public Builder withId(final @NotNull String id) {
            this.id = id;
            return this;
        }

        public Builder withTitle(final @NotNull String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final @NotNull String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * Accepts null, which clears any URL set earlier.
         */
        public Builder withImageUrl(final @Nullable String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withIconUrl(final @Nullable String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * Returns a new item on each call, so the builder can be reused to make variants, for
         * example the same id with a different title.
         */
        public PoiListItem build() {
            return new PoiListItem(this);
        }
    }
}
