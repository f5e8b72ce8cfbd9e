/*
 * Immutable contribution value built through its nested Builder, holding an id, a URI string, a
 * MIME type and an optional creation date. The builder starts the three strings as empty text and
 * the date as null, so an unset string field reads as "" rather than null. The constructor copies
 * the builder's fields once, so a builder can be reused to build several contributions.
 */
package io.calvaza.android.continuum.models;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Contribution {

    @NotNull
    private final String id;
    @NotNull
    private final String uri;
    /**
     * Defaults to "" when withMimeType is never called, so callers must treat an empty string as
     * an unknown type.
     */
    @NotNull
    private final String mimeType;
    /**
     * Nullable Long: null means no date was given, which is distinct from an explicit 0.
     */
    @Nullable
    private final Long creationDate;


    public Contribution(Builder builder) {
        this.id = builder.id;
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.creationDate = builder.creationDate;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getUri() {
        return uri;
    }

    @NotNull
    public String getMimeType() {
        return mimeType;
    }

    @Nullable
    public Long getCreationDate() {
        return creationDate;
    }


    public static class Builder {

        @NotNull
        private String id = "";
        @NotNull
        private String uri = "";
        @NotNull
        private String mimeType = "";
        @Nullable
        private Long creationDate = null;

        public static Builder contribution() {
            return new Builder();
        }

        public Builder withId(@NotNull String id) {
            this.id = id;
            return this;
        }

        public Builder withUri(@NotNull String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Stores whatever is passed; the NotNull annotation is not checked here, so a null
         * argument reaches getMimeType unchanged.
         */
        public Builder withMimeType(@NotNull String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withCreationDate(@Nullable Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Contribution build() {
            return new Contribution(this);
        }
    }
}
