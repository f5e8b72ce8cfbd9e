/*
 * Immutable description of a collection built through its nested Builder, with title, description,
 * tag and creation date. Every field is nullable and starts as null in the builder, so a
 * descriptor built with no setters carries no values. The creation date is a boxed Long, which
 * keeps an unset date (null) apart from an explicit 0.
 */
package io.calvaza.android.continuum.models;

import android.support.annotation.Nullable;

public class CollectionDescriptor {

    @Nullable
    private final String title;
    @Nullable
    private final String description;
    @Nullable
    private final String tag;
    @Nullable
    private final Long creationDate;


    /**
     * Copies the builder's current values, so later changes to the builder do not reach this
     * descriptor.
     */
    public CollectionDescriptor(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.tag = builder.tag;
        this.creationDate = builder.creationDate;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Long getCreationDate() {
        return creationDate;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * Setters return the same builder for chaining, and calling one twice keeps the last value.
     */
    public static class Builder {

        @Nullable
        private String title = null;
        @Nullable
        private String description = null;
        @Nullable
        private String tag = null;
        @Nullable
        private Long creationDate = null;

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

        /**
         * Passing null clears a date set earlier, since the field is simply overwritten.
         */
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
