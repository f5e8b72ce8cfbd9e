/*
 * Reports a beacon near the device as an identifier and a distance. Instances come from the nested
 * Builder, and the constructor that takes a Builder is also public.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.support.annotation.NonNull;

public class NearbyBeacon {

    @NonNull
    private final String identifier;

    private final double distance;

    public NearbyBeacon(final Builder builder) {
        identifier = builder.identifier;
        distance = builder.distance;
    }

    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Defaults are an empty identifier and a distance of 0.0, so a beacon built without any
     * setters still has a non-null identifier.
     */
    public static class Builder {

        @NonNull
        private String identifier = "";

        private double distance;

        public static Builder nearbyBeacon() {
            return new Builder();
        }

        public Builder withIdentifier(@NonNull final String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder withDistance(final double distance) {
            this.distance = distance;
            return this;
        }

        public NearbyBeacon build() {
            return new NearbyBeacon(this);
        }
    }
}
