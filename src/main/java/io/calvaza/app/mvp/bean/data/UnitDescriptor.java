/*
 * Immutable description of a unit as either a bookmark unit or a tour unit with its tour id.
 * Outside the package, callers use the static tourUnitDescriptor or bookmarkUnitDescriptor
 * factories or a bare Builder, since unitDescriptor(), the with* setters and the constructor are
 * package-private.
 */
package io.calvaza.app.mvp.bean.data;

import org.jetbrains.annotations.NotNull;

public class UnitDescriptor {

    @NotNull
    private final UnitType type;

    @NotNull
    private final String tourId;

    UnitDescriptor(Builder builder) {
        type = builder.type;
        tourId = builder.tourId;
    }

    @NotNull
    public UnitType getType() {
        return type;
    }

    @NotNull
    public String getTourId() {
        return tourId;
    }

    public static class Builder {

        @NotNull
        private UnitType type;

        @NotNull
        private String tourId;

        /**
         * Defaults describe a bookmark unit with an empty tour id.
         */
        public Builder() {
            type = UnitType.UNIT_BOOKMARK;
            tourId = "";
        }

        static Builder unitDescriptor() {
            return new Builder();
        }


        Builder withTourId(@NotNull String tourId) {
            this.tourId = tourId;
            return this;
        }

        Builder withUnitType(@NotNull UnitType type) {
            this.type = type;
            return this;
        }

        public UnitDescriptor build() {
            return new UnitDescriptor(this);
        }

        public static UnitDescriptor tourUnitDescriptor(@NotNull String tourId) {
            return unitDescriptor()
                    .withUnitType(UnitType.UNIT_TOUR)
                    .withTourId(tourId)
                    .build();
        }

        /**
         * Sets no tour id, so the result keeps the empty string from the Builder constructor; for
         * example getTourId() returns "".
         */
        public static UnitDescriptor bookmarkUnitDescriptor() {
            return unitDescriptor()
                    .withUnitType(UnitType.UNIT_BOOKMARK)
                    .build();
        }
    }

}
