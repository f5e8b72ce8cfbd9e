package io.calvaza.android.manager.tourdata.models;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.server.Asset;

import java.util.Collections;
import java.util.List;

/**
 * What an update of a tour or tour set still has to fetch: the assets that differ from the local
 * copies with their total size, and the size of the metadata. onlyMetadata is true when no asset
 * is missing.
 */
public class MissingData {
    /**
     * onlyMetadata is stored as the builder gives it and is not derived from missingAssets, so
     * callers must keep the two consistent.
     */
    private final boolean onlyMetadata;
    @NonNull private final List<Asset> missingAssets;
    /**
     * Both sizes default to 0 when not set on the builder.
     */
    private final long missingAssetsSize;
    private final long metadataSize;

    /**
     * The asset list is kept by reference, not copied.
     */
    private MissingData(final Builder builder) {
        onlyMetadata = builder.onlyMetadata;
        missingAssets = builder.missingAssets;
        missingAssetsSize = builder.missingAssetsSize;
        metadataSize = builder.metadataSize;
    }

    public boolean isOnlyMetadata() {
        return onlyMetadata;
    }

    @NonNull
    public List<Asset> getMissingAssets() {
        return missingAssets;
    }

    public static class Builder {
        private boolean onlyMetadata;
        /**
         * The empty default keeps getMissingAssets non-null when withMissingAssets is never
         * called.
         */
        @NonNull private List<Asset> missingAssets = Collections.emptyList();
        private long missingAssetsSize;
        private long metadataSize;

        public static Builder missingData() {
            return new Builder();
        }

        public Builder withOnlyMetadata(final boolean onlyMetadata) {
            this.onlyMetadata = onlyMetadata;
            return this;
        }

        public Builder withMissingAssets(@NonNull final List<Asset> missingAssets) {
            this.missingAssets = missingAssets;
            return this;
        }

        public Builder withMissingAssetsSize(final long missingAssetsSize) {
            this.missingAssetsSize = missingAssetsSize;
            return this;
        }

        public Builder withMetadataSize(final long metadataSize) {
            this.metadataSize = metadataSize;
            return this;
        }

        public MissingData build() {
            return new MissingData(this);
        }
    }
}
