/*
 * Immutable link from an asset id to a URI and media type. Instances come only from the nested
 * Builder, because the constructor is private.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;

public class AssetUri {

    @NotNull
    private final String uri;
    @NotNull
    private final AssetType type;
    @NotNull
    private final String assetId;

    private AssetUri(final Builder builder) {
        uri = builder.uri;
        type = builder.type;
        assetId = builder.assetId;
    }

    @NotNull
    public String getUri() {
        return uri;
    }

    @NotNull
    public String getAssetId() {
        return assetId;
    }

    @NotNull
    public AssetType getType() {
        return type;
    }

    public static class Builder {
        private String uri;
        /**
         * Defaults to UNKNOWN, so an AssetUri built without withType reports UNKNOWN instead of
         * null.
         */
        private AssetType type = AssetType.UNKNOWN;
        /**
         * uri and assetId start null. Set both before build, because the getters promise non-null
         * values and nothing here checks them.
         */
        private String assetId;

        public static Builder assetUri() {
            return new Builder();
        }

        public Builder withUri(final @NotNull String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withType(final @NotNull AssetType type) {
            this.type = type;
            return this;
        }

        public Builder withAssetId(final @NotNull String assetId) {
            this.assetId = assetId;
            return this;
        }

        public AssetUri build() {
            return new AssetUri(this);
        }
    }



}
