/*
 * Holds an asset id paired with a size, built through the nested Builder; a builder that never
 * calls its setters yields a null id and a size of zero.
 */
package io.calvaza.android.manager.tourdata.models.db;

public class MissingAsset {
    private final String assetId;
    private final long size;

    /**
     * Public and taking a Builder, so it can also be called directly with a builder instead of
     * going through build().
     */
    public MissingAsset(final Builder builder) {
        this.assetId = builder.assetId;
        this.size = builder.size;
    }

    public String getAssetId() {
        return assetId;
    }

    public long getSize() {
        return size;
    }

    public static class Builder {
        private String assetId;
        private long size;

        public static Builder missingAsset() {
            return new Builder();
        }

        public Builder withAssetId(final String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withSize(final long size) {
            this.size = size;
            return this;
        }

        public MissingAsset build() {
            return new MissingAsset(this);
        }
    }
}
