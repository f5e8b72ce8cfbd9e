/*
 * Immutable circle value filled through a builder whose with methods return the builder itself for
 * chaining; build copies the three numbers into a new GeoArea.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * Circular area around a point; the radius is in metres.
 */
public class GeoArea {
    private final double latitude;
    private final double longitude;
    private final double radius;

    private GeoArea(final Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    public static class Builder {
        /**
         * Unset fields stay 0.0, so a builder built without any setter call gives the point 0,0
         * with a zero radius.
         */
        private double latitude;
        private double longitude;
        private double radius;

        public static Builder geoArea() {
            return new Builder();
        }

        public Builder withLatitude(final double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(final double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withRadius(final double radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Each call makes a new independent instance, so the builder may be reused or changed
         * afterwards without touching areas already built.
         */
        public GeoArea build() {
            return new GeoArea(this);
        }
    }
}
