/*
 * Immutable search filter model assembled through its nested Builder: callers get a Builder from
 * filter(), chain the with... setters, and build() copies every builder field into a new Filter.
 * Type and entries start as an empty string and an empty list, so a Filter built without them
 * still meets its non-null getters, while color, image URI, text and style stay null unless set.
 * The entries list is stored as the same reference the builder holds, so later changes to the list
 * passed in show through getEntries().
 */
package io.calvaza.android.ui.models.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.ui.models.TextStyle;

import java.util.Collections;
import java.util.List;

public class Filter {
    @Nullable
    private final Integer backgroundColor;
    @Nullable
    private final String imageUri;
    @Nullable
    private final String text;
    @Nullable
    private final TextStyle textStyle;
    /**
     * Defaults to false when withIntersect is never called, and is read back through
     * shouldIntersect().
     */
    private final boolean intersect;
    @NonNull
    private final String type;
    @NonNull
    private final List<FilterEntry> entries;

    /**
     * Fields are read straight from the builder, which can be reused after build(); a later build
     * gives a new Filter, but both share the builder's entries list reference.
     */
    public Filter(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.imageUri = builder.imageUri;
        this.text = builder.text;
        this.textStyle = builder.textStyle;
        this.intersect = builder.intersect;
        this.type = builder.type;
        this.entries = builder.entries;
    }

    @Nullable
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    @Nullable
    public String getImageUri() {
        return imageUri;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public TextStyle getTextStyle() {
        return textStyle;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean shouldIntersect() {
        return intersect;
    }

    @NonNull
    public List<FilterEntry> getEntries() {
        return entries;
    }

    public static class Builder {
        private Integer backgroundColor;
        private String imageUri;
        private String text;
        private TextStyle textStyle;
        private boolean intersect;
        @NonNull
        private String type = "";
        @NonNull
        private List<FilterEntry> entries = Collections.emptyList();

        public static Builder filter() {
            return new Builder();
        }

        public Builder withBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withTextStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder withIntersect(boolean intersect) {
            this.intersect = intersect;
            return this;
        }

        /**
         * Stores the value as given with no null check, so the empty-string default holds only if
         * this is never called.
         */
        public Builder withType(@NonNull String type) {
            this.type = type;
            return this;
        }

        public Builder withEntries(@NonNull List<FilterEntry> entries) {
            this.entries = entries;
            return this;
        }

        public Filter build() {
            return new Filter(this);
        }
    }
}
