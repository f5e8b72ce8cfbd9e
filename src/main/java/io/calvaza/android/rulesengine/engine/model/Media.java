/*
 * Identifies a media item by asset id, optionally tied to a tour and a point of interest. Gson
 * maps tour_pid, node_pid and asset_pid onto these fields. Implementing Serializable lets
 * instances go through Java serialization, and other construction goes through the nested Builder.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable {

    @Nullable
    @SerializedName("tour_pid")
    private final String tourId;

    /**
     * The JSON key is node_pid while the Java name is poiId, so changing the annotation value
     * changes which key Gson reads.
     */
    @Nullable
    @SerializedName("node_pid")
    private final String poiId;

    @NonNull
    @SerializedName("asset_pid")
    private final String assetId;

    private Media(final Builder builder) {
        tourId = builder.tourId;
        poiId = builder.poiId;
        assetId = builder.assetId;
    }

    @Nullable
    public String getTourId() {
        return tourId;
    }

    @Nullable
    public String getPoiId() {
        return poiId;
    }

    @NonNull
    public String getAssetId() {
        return assetId;
    }

    public static class Builder {
        private String tourId;
        private String poiId;
        private String assetId;

        public static Builder media() {
            return new Builder();
        }

        public Builder withTourId(final String tourId) {
            this.tourId = tourId;
            return this;
        }

        public Builder withPoiId(final String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withAssetId(final String assetId) {
            this.assetId = assetId;
            return this;
        }

        /**
         * No field is checked here, so a builder that never received withAssetId produces a Media
         * whose assetId is null.
         */
        public Media build() {
            return new Media(this);
        }
    }
}
