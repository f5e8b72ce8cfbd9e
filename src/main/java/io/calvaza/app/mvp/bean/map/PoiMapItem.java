/*
 * Immutable placement of a BasicPoi on a map, pairing it with a map id and a latitude and
 * longitude held as doubles. It is created only through the nested Builder, whose build() copies
 * the four values through the private constructor.
 */
package io.calvaza.app.mvp.bean.map;

import io.calvaza.app.mvp.bean.BasicPoi;

import org.jetbrains.annotations.NotNull;

public class PoiMapItem {

    @NotNull
    private final String mapId;

    @NotNull
    private final BasicPoi poi;

    private final double latitude;

    private final double longitude;

    private PoiMapItem(Builder builder) {
        mapId = builder.mapId;
        poi = builder.poi;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    @NotNull
    public String getMapId() {
        return mapId;
    }

    @NotNull
    public BasicPoi getPoi() {
        return poi;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static class Builder {

        @NotNull
        private String mapId;

        @NotNull
        private BasicPoi poi;

        private double latitude;

        private double longitude;


        /**
         * The default poi comes from an empty BasicPoi builder, so getPoi() has an object even
         * when withPoi is never called; latitude and longitude default to 0.0, so an item built
         * without them reports 0.0 for both.
         */
        public Builder() {
            mapId = "";
            poi = BasicPoi.Builder.basicPoi().build();
        }

        public static Builder poiMapItem() {
            return new Builder();
        }

        public Builder withPoi(@NotNull BasicPoi poi) {
            this.poi = poi;
            return this;
        }

        public Builder withMapId(@NotNull String mapId) {
            this.mapId = mapId;
            return this;
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public PoiMapItem build() {
            return new PoiMapItem(this);
        }
    }
}
