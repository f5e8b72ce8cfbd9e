/*
 * Holds a duration as two optional strings, a value and a unit, set through the nested Builder and
 * fixed once built.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

import android.support.annotation.Nullable;

public class DurationData {

    @Nullable
    private final String value;

    @Nullable
    private final String unit;

    /**
     * Both parts are stored as text and never parsed, so a value such as "90" is not checked
     * against its unit, and either part may be null.
     */
    public DurationData(Builder builder) {
        this.value = builder.value;
        this.unit = builder.unit;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @Nullable
    public String getUnit() {
        return unit;
    }

    public static class Builder {

        @Nullable
        private String value;

        @Nullable
        private String unit;

        public static Builder durationData() {
            return new Builder();
        }

        public Builder withValue(@Nullable String value) {
            this.value = value;
            return this;
        }

        public Builder withUnit(@Nullable String unit) {
            this.unit = unit;
            return this;
        }

        public DurationData build() {
            return new DurationData(this);
        }
    }
}
