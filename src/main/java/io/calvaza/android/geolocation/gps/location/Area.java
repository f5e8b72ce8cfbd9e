/*
 * Immutable area value built through a nested builder: Builder.area fixes the marker id, the with
 * methods set the circle fields one at a time and return the same builder for chaining, and build
 * copies them into a new Area. A coordinate or radius never set stays 0.0, so leaving out
 * withRadius gives a circle of zero size.
 */
package io.calvaza.android.geolocation.gps.location;

import android.support.annotation.NonNull;

/**
 * Immutable area target: a marker identifier and the circle, centre and radius in metres, inside
 * which a location counts as reached.
 */
public class Area {

    private final String markerId;
    private final double latitude;
    private final double longitude;
    private final double radius;

    /**
     * Copies the builder's values once, so setter calls made on the builder afterwards do not
     * change this area.
     */
    public Area(Builder builder) {
        this.markerId = builder.markerId;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.radius = builder.radius;
    }

    public String getMarkerId() {
        return this.markerId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getRadius() {
        return this.radius;
    }

    public static class Builder {
        @NonNull
        private final String markerId;
        private double latitude;
        private double longitude;
        private double radius;

        /**
         * Private, so a builder is only obtained through area, which requires the marker id before
         * any other value.
         */
        private Builder(@NonNull String markerId) {
            this.markerId = markerId;
        }

        public static Builder area(@NonNull String markerId) {
            return new Builder(markerId);
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }

        public Area build() {
            return new Area(this);
        }

    }

}
