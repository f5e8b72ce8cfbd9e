/*
 * Display model for one selectable filter entry with a tag, an optional title, and a text style
 * and image URI for both a default and a selected state. The Builder starts from usable values, an
 * empty tag and title and a freshly built TextStyle for each state, so build() can be called after
 * setting only the tag. The two text-style setters ignore null and so keep the non-null style
 * fields filled, while the title and image setters store null as given.
 */
package io.calvaza.android.ui.models.search;

import android.support.annotation.NonNull;

import io.calvaza.android.ui.models.TextStyle;

import org.jetbrains.annotations.Nullable;

public class SimpleFilterEntry {
    @NonNull
    private final String tag;
    @Nullable
    private final String title;
    @NonNull
    private final TextStyle defaultTextStyle;
    @NonNull
    private final TextStyle selectedTextStyle;
    @Nullable
    private final String defaultImageUri;
    @Nullable
    private final String selectedImageUri;

    public SimpleFilterEntry(Builder builder) {
        this.tag = builder.tag;
        this.title = builder.title;
        this.defaultTextStyle = builder.defaultTextStyle;
        this.selectedTextStyle = builder.selectedTextStyle;
        this.defaultImageUri = builder.defaultImageUri;
        this.selectedImageUri = builder.selectedImageUri;
    }

    @NonNull
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    public TextStyle getDefaultTextStyle() {
        return defaultTextStyle;
    }

    @NonNull
    public TextStyle getSelectedTextStyle() {
        return selectedTextStyle;
    }

    @Nullable
    public String getDefaultImageUri() {
        return defaultImageUri;
    }

    @Nullable
    public String getSelectedImageUri() {
        return selectedImageUri;
    }

    public static class Builder {
        @NonNull
        private String tag = "";
        /**
         * Title starts as an empty string rather than null, so getTitle() returns "" unless
         * withTitle is called, and withTitle(null) is the way to get null.
         */
        @Nullable
        private String title = "";
        /**
         * Each Builder builds its own TextStyle for each state, so the default and selected styles
         * are separate instances.
         */
        @NonNull
        private TextStyle defaultTextStyle = TextStyle.Builder.textStyle().build();
        @NonNull
        private TextStyle selectedTextStyle = TextStyle.Builder.textStyle().build();
        @Nullable
        private String defaultImageUri;
        @Nullable
        private String selectedImageUri;

        public static Builder simpleFilterEntry() {
            return new Builder();
        }

        public Builder withTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        /**
         * Null is skipped rather than stored, so passing null keeps whatever style was there, the
         * built default on first use.
         */
        public Builder withDefaultTextStyle(@Nullable TextStyle defaultTextStyle) {
            if (defaultTextStyle != null) {
                this.defaultTextStyle = defaultTextStyle;
            }
            return this;
        }

        public Builder withSelectedTextStyle(@Nullable TextStyle selectedTextStyle) {
            if (selectedTextStyle != null) {
                this.selectedTextStyle = selectedTextStyle;
            }
            return this;
        }

        public Builder withDefaultImageUri(@Nullable String defaultImageUri) {
            this.defaultImageUri = defaultImageUri;
            return this;
        }

        public Builder withSelectedImageUri(@Nullable String selectedImageUri) {
            this.selectedImageUri = selectedImageUri;
            return this;
        }

        public SimpleFilterEntry build() {
            return new SimpleFilterEntry(this);
        }
    }
}
