/*
 * Holds a scheme string and an id string, set through the nested chained Builder.
 */
package io.calvaza.android.manifest.models;

import org.jetbrains.annotations.NotNull;

public class Target {

    @NotNull
    private final String scheme;
    @NotNull
    private final String id;

    public Target(Builder builder) {
        scheme = builder.scheme;
        id = builder.id;
    }

    @NotNull
    public String getScheme() {
        return scheme;
    }

    @NotNull
    public String getId() {
        return id;
    }

    /**
     * Both fields start null and build() copies them unchanged, so each must be set for the
     * getters to return non-null values.
     */
    public static class Builder {
        private String scheme;
        private String id;

        public static Builder target() {
            return new Builder();
        }

        public Builder withScheme(@NotNull final String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder withId(@NotNull final String id) {
            this.id = id;
            return this;
        }

        public Target build() {
            return new Target(this);
        }
    }
}
