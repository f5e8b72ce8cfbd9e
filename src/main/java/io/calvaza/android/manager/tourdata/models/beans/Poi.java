/*
 * Immutable poi value created through a chained builder. Builder.poi starts from defaults, an
 * empty id and empty immutable lists for aspects, tags and assets, with geolocation and geo areas
 * null; poiFrom instead seeds a builder from an existing poi so that some fields can be replaced
 * and a new poi built, the original staying as it was. Lists pass by reference both into the poi
 * and through poiFrom, so a poi and a copy made from it hold the same list objects.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.util.Collections;
import java.util.List;

/**
 * Point of interest of a tour with its texts, assets and geodata. poiFrom copies a poi into a new
 * builder, so the assets or geodata can be added to it afterwards.
 */
public class Poi {
    @NonNull private final String poiId;
    private final boolean hasParent;
    @Nullable private final String title;
    @Nullable private final String subject;
    @Nullable private final String description;
    @NonNull private final List<String> aspects;
    @NonNull private final List<String> tags;
    /**
     * Defaults to 0; no range is checked.
     */
    private final int depth;
    @NonNull private final List<Asset> assets;
    @Nullable private final Geolocation geolocation;
    /**
     * Null, not empty, when never set, so a reader has to handle both null and an empty list.
     */
    @Nullable private final List<GeoArea> geoAreas;

    private Poi(final Builder builder) {
        poiId = builder.poiId;
        hasParent = builder.hasParent;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        aspects = builder.aspects;
        tags = builder.tags;
        depth = builder.depth;
        assets = builder.assets;
        geolocation = builder.geolocation;
        geoAreas = builder.geoAreas;
    }

    @NonNull
    public String getPoiId() {
        return poiId;
    }

    public boolean hasParent() {
        return hasParent;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * Returns the list held since build, not a copy; an unset list is the immutable empty list.
     */
    @NonNull
    public List<Asset> getAssets() {
        return assets;
    }

    public static class Builder {
        @NonNull private String poiId = "";
        private boolean hasParent;
        private String title;
        private String subject;
        private String description;
        @NonNull private List<String> aspects = Collections.emptyList();
        @NonNull private List<String> tags = Collections.emptyList();
        private int depth;
        @NonNull private List<Asset> assets = Collections.emptyList();
        private Geolocation geolocation;
        private List<GeoArea> geoAreas;

        public static Builder poi() {
            return new Builder();
        }

        /**
         * A builder holding every value of the given poi; the lists are shared, not copied.
         */
        public static Builder poiFrom(@NonNull final Poi poi) {
            // Reads the private fields of the given poi directly, which the nested builder may do,
            // so fields without getters such as depth, tags and geolocation are carried over too.
            Builder builder = new Builder();
            builder.poiId = poi.poiId;
            builder.hasParent = poi.hasParent;
            builder.title = poi.title;
            builder.subject = poi.subject;
            builder.description = poi.description;
            builder.aspects = poi.aspects;
            builder.tags = poi.tags;
            builder.depth = poi.depth;
            // After this copy, withAssets swaps the whole reference rather than adding to the old
            // list, so a caller wanting to extend the assets must pass a list already holding the
            // old ones.
            builder.assets = poi.assets;
            builder.geolocation = poi.geolocation;
            builder.geoAreas = poi.geoAreas;
            return builder;
        }

        public Builder withId(@NonNull final String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withHasParent(final boolean hasParent) {
            this.hasParent = hasParent;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withAspects(@NonNull final List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Builder withTags(@NonNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withDepth(final int depth) {
            this.depth = depth;
            return this;
        }

        public Builder withAssets(@NonNull final List<Asset> assets) {
            this.assets = assets;
            return this;
        }

        /**
         * Passing null clears a geolocation copied in by poiFrom.
         */
        public Builder withGeolocation(@Nullable final Geolocation geolocation) {
            this.geolocation = geolocation;
            return this;
        }

        public Builder withGeoAreas(@Nullable final List<GeoArea> geoAreas) {
            this.geoAreas = geoAreas;
            return this;
        }

        /**
         * Example: poiFrom(p).withAssets(list).build() gives a new poi equal to p except for its
         * assets, with p unchanged.
         */
        public Poi build() {
            return new Poi(this);
        }
    }
}
