/*
 * Immutable minimal menu entry holding only a link and an image URI. Both default to empty strings
 * in the Builder, so an unset value reads as "" rather than null.
 */
package io.calvaza.android.ui.models;

import android.support.annotation.NonNull;

public class MenuSimpleEntry {

    @NonNull private final String link;
    @NonNull private final String imageUri;

    private MenuSimpleEntry(final Builder builder) {
        this.link = builder.link;
        this.imageUri = builder.imageUri;
    }

    @NonNull public String getLink() { return link; }

    @NonNull public String getImageUri() { return imageUri; }

    public static class Builder  {

        @NonNull private String link = "";
        @NonNull private String imageUri = "";

        public static Builder simpleMenuEntry() { return new Builder(); }

        public Builder withLink(@NonNull String link) {
            this.link = link;
            return this;
        }

        public Builder withImageUri(@NonNull String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * Builds a new entry from the builder's current values, so the builder can be reused.
         */
        public MenuSimpleEntry build() {
            return new MenuSimpleEntry(this);
        }
    }
}
