/*
 * Pairs an asset id with an optional tour id, assembled by a fluent Builder whose build copies
 * both values.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssetIdentifier {
    @Nullable
    private final String tourId;
    @NotNull
    private final String assetId;

    public AssetIdentifier(final Builder builder) {
        tourId = builder.tourId;
        assetId = builder.assetId;
    }

    @Nullable
    public String getTourId() {
        return tourId;
    }

    @NotNull
    public String getAssetId() {
        return assetId;
    }

    public static class Builder {
        private String tourId;
        private String assetId;

        public static Builder assetIdentifier() {
            return new Builder();
        }

        public Builder withTourId(String tourId) {
            this.tourId = tourId;
            return this;
        }

        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public AssetIdentifier build() {
            return new AssetIdentifier(this);
        }
    }
}
