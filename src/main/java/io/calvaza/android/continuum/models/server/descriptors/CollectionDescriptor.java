/*
 * Holds an immutable set of optional collection attributes (title, description, tag and creation
 * date) put together through a fluent Builder. Callers start with Builder.collectionDescriptor(),
 * chain any with-methods in any order, then call build(), which copies the builder's current
 * values into the final fields. Any attribute left unset stays null in the descriptor.
 */
package io.calvaza.android.continuum.models.server.descriptors;

import android.support.annotation.Nullable;

public class CollectionDescriptor {

    @Nullable
    private final String title;
    @Nullable private final String description;
    @Nullable private final String tag;
    @Nullable private final Long creationDate;


    /**
     * Reads each builder value once, here, so later with-calls on the same builder do not change a
     * descriptor already built, and one builder can be reused to produce variants.
     */
    public CollectionDescriptor(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.tag = builder.tag;
        this.creationDate = builder.creationDate;
    }

    public @Nullable String getTitle() {
        return title;
    }

    public @Nullable String getDescription() {
        return description;
    }

    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    public @Nullable String getTag() {
        return tag;
    }


    public static class Builder {

        private @Nullable String title;
        private @Nullable String description;
        private @Nullable String tag;
        private @Nullable Long creationDate;

        public static Builder collectionDescriptor() {
            return new Builder();
        }

        public Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder withDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        public Builder withCreationDate(@Nullable Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        public CollectionDescriptor build() {
            return new CollectionDescriptor(this);
        }
    }
}
