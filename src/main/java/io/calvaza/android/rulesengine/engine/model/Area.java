package io.calvaza.android.rulesengine.engine.model;

/**
 * Circular area of a poi, centre and radius in metres. It reaches the rules script as JSON
 * {latitude, longitude, radius} inside the poi's areas.
 */
public class Area {

    private final double latitude;
    private final double longitude;
    private final double radius;

    private Area(final Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    public static class Builder {

        /**
         * Unset values stay 0, so an area built without withRadius has radius 0.
         */
        private double latitude;
        private double longitude;
        private double radius;

        public static Builder area() {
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
         * No values are checked; any latitude, longitude or radius, including a negative one, is
         * kept as given.
         */
        public Area build() {
            return new Area(this);
        }
    }
}
