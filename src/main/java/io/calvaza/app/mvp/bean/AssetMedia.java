/*
 * Describes one media item: a required AssetUri plus an optional title and description. A fluent
 * Builder collects them and build copies the three references into final fields. The AssetUri is
 * shared, not copied, which is sound because AssetUri has only final fields.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssetMedia {
    @NotNull
    private final AssetUri assetUri;
    @Nullable
    private final String title;
    @Nullable
    private final String description;

    public AssetMedia(final Builder builder) {
        assetUri = builder.assetUri;
        title = builder.title;
        description = builder.description;
    }

    @NotNull
    public AssetUri getAssetUri() {
        return assetUri;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public static class Builder {
        private AssetUri assetUri;
        private String title;
        private String description;

        /**
         * Same as new Builder().
         */
        public static Builder assetMedia() {
            return new Builder();
        }

        public Builder withAssetUri(final @NotNull AssetUri assetUri) {
            this.assetUri = assetUri;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public AssetMedia build() {
            return new AssetMedia(this);
        }
    }
}
