/*
 * Immutable description of a target beacon: a required marker id plus an optional beacon id and
 * radius. Values are set on the nested builder and copied into final fields when build() is
 * called.
 */
package io.calvaza.android.geolocation.beacon.model;

import android.support.annotation.NonNull;

public class Beacon {

    private final String markerId;
    private final String beaconId;
    private final double radius;

    /**
     * Copies the builder's values at construction, so later builder calls leave this instance
     * unchanged; if withRadius was never called, the radius is 0.
     */
    public Beacon(Builder builder) {
        this.markerId = builder.markerId;
        this.beaconId = builder.beaconId;
        this.radius = builder.radius;
    }

    public String getMarkerId() {
        return this.markerId;
    }

    public String getBeaconId() {
        return this.beaconId;
    }

    public double getRadius() {
        return this.radius;
    }

    public static class Builder {
        @NonNull
        private final String markerId;
        private String beaconId;
        private double radius;

        /**
         * Private, so instances come only from beacon(markerId), which makes the marker id the one
         * value every builder has.
         */
        private Builder(@NonNull String markerId) {
            this.markerId = markerId;
        }

        public static Builder beacon(@NonNull String markerId) {
            return new Builder(markerId);
        }

        public Builder withBeaconId(String beaconId) {
            this.beaconId = beaconId;
            return this;
        }

        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }

        public Beacon build() {
            return new Beacon(this);
        }

    }

}
