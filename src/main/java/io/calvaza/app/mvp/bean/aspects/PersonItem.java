/*
 * Immutable holder of a person's name, dates text and image URL, built by chaining setters on a
 * Builder from personItem() and calling build(), which copies the three values into final fields.
 * Unlike the artwork and text items, every field is nullable and none has a default, so an unset
 * value stays null.
 */
package io.calvaza.app.mvp.bean.aspects;

import org.jetbrains.annotations.Nullable;

public class PersonItem {

    @Nullable
    private final String name;

    @Nullable
    private final String dates;

    @Nullable
    private final String imageUrl;

    /**
     * Takes a snapshot of the builder's three fields, so the builder can be reused to build
     * further items.
     */
    public PersonItem(Builder builder) {
        this.name = builder.name;
        this.dates = builder.dates;
        this.imageUrl = builder.imageUrl;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getDates() {
        return dates;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {

        @Nullable
        private String name;

        @Nullable
        private String dates;

        @Nullable
        private String imageUrl;

        public Builder() {
        }

        public static Builder personItem() {
            return new Builder();
        }

        public Builder withName(@Nullable String name) {
            this.name = name;
            return this;
        }

        public Builder withDates(@Nullable String dates) {
            this.dates = dates;
            return this;
        }

        public Builder withImageUrl(@Nullable String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public PersonItem build() {
            return new PersonItem(this);
        }
    }

}
