/*
 * Immutable collection value built through its nested Builder. The builder starts id, name and
 * description as empty strings, creationDate as 0 and tag as null, so a collection built without
 * setters still meets its non-null annotations. The constructor copies the builder's fields once;
 * changing the builder afterwards does not alter collections already built.
 */
package io.calvaza.android.continuum.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Collection {

    @NonNull
    private final String id;
    @NonNull
    private final String name;
    @NonNull
    private final String description;
    /**
     * A primitive, so an unset date reads as 0, not null.
     */
    private final long creationDate;
    /**
     * DefaultCollectionManager hides any collection whose tag fails StringUtils.isEmptyOrNull.
     */
    @Nullable
    private final String tag;

    /**
     * Reads the builder's fields at call time; a null passed to a withX setter despite its
     * annotation is stored as is.
     */
    public Collection(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.creationDate = builder.creationDate;
        this.tag = builder.tag;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    public long getCreationDate() {
        return creationDate;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * Mutable and reusable: each build() snapshots the current values, so one builder can produce
     * several collections that differ only in later setter calls.
     */
    public static class Builder {

        @NonNull
        private String id = "";
        @NonNull
        private String name = "";
        @NonNull
        private String description = "";
        private long creationDate;
        @Nullable
        private String tag = null;

        public static Builder collection() {
            return new Builder();
        }

        public Builder withId(@NonNull String id) {
            this.id = id;
            return this;
        }

        public Builder withName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public Builder withDescription(@NonNull String description) {
            this.description = description;
            return this;
        }

        public Builder withCreationDate(long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        public Collection build() {
            return new Collection(this);
        }
    }
}
