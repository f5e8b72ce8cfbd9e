/*
 * Immutable beacon value filled through its builder; build copies the builder's current fields, so
 * one builder can produce several beacons with the same values.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.Nullable;

/**
 * Beacon attached to a node: its identifier and the distance within which it counts as reached.
 */
public class Beacon {
    @Nullable private final String identifier;
    private final float radius;

    private Beacon(final Builder builder) {
        identifier = builder.identifier;
        radius = builder.radius;
    }

    @Nullable
    public String getIdentifier() {
        return identifier;
    }

    public float getRadius() {
        return radius;
    }

    public static class Builder {
        /**
         * Left null unless withIdentifier is called, which is why the getter may return null; the
         * radius likewise defaults to 0.
         */
        private String identifier;
        private float radius;

        public static Builder beacon() {
            return new Builder();
        }

        public Builder withIdentifier(final String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder withRadius(final float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Each call returns a new beacon.
         */
        public Beacon build() {
            return new Beacon(this);
        }
    }
}
