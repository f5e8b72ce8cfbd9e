/*
 * Beacon value made of a string identifier and a float radius. It can be created only through its
 * nested Builder, because the constructor is private.
 */
package io.calvaza.android.rulesengine.engine.model;

import org.jetbrains.annotations.NotNull;

public class Beacon {

    @NotNull private final String identifier;
    private final float radius;

    private Beacon(final Builder builder) {
        identifier = builder.identifier;
        radius = builder.radius;
    }

    public float getRadius() {
        return radius;
    }

    @NotNull
    public String getIdentifier() {
        return identifier;
    }


    /**
     * Unset values default to an empty identifier and a radius of 0. build() reads the current
     * values, so one builder can be changed and reused to make further beacons.
     */
    public static class Builder {

        @NotNull
        private String pid = "";

        private float radius;

        @NotNull
        private String identifier = "";

        public static Builder nodeBeacon() {
            return new Builder();
        }

        public Builder withRadius(final float radius) {
            this.radius = radius;
            return this;
        }

        public Builder withIdentifier(@NotNull final String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Beacon build() {
            return new Beacon(this);
        }
    }
}
