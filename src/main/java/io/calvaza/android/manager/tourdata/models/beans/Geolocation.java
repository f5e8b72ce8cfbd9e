/*
 * Immutable map position filled through a chained builder; build copies the asset id, type and the
 * two coordinates into a new instance.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.Nullable;

/**
 * Main location of a node on a map. The asset id names the MBTiles asset and is null for the
 * online map.
 */
public class Geolocation {
    @Nullable private final String assetId;
    /**
     * Null when withType was never called; the type and the asset id are set independently and the
     * builder does not check one against the other.
     */
    @Nullable private final GeolocationType type;
    private final double latitude;
    private final double longitude;

    private Geolocation(final Builder builder) {
        assetId = builder.assetId;
        type = builder.type;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public static class Builder {
        private String assetId;
        private GeolocationType type;
        /**
         * Both coordinates default to 0.0 when their setters are not called.
         */
        private double latitude;
        private double longitude;

        public static Builder geolocation() {
            return new Builder();
        }

        public Builder withAssetId(@Nullable final String assetId) {
            this.assetId = assetId;
            return this;
        }

        /**
         * Null is accepted here and stored as is, leaving the built geolocation without a type.
         */
        public Builder withType(final GeolocationType type) {
            this.type = type;
            return this;
        }

        public Builder withLatitude(final double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(final double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Geolocation build() {
            return new Geolocation(this);
        }
    }
}
