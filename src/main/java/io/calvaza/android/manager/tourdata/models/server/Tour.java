/*
 * Maps the root of a tour document: a required id, optional languages, a required TourMetadata
 * element, and lists of assets and stops whose elements sit directly inside the tour. The Builder
 * sets id, metadata, assets and stops; languages is filled only by parsing. Callers can reach the
 * assets through the AssetDecorated interface.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Tour implements AssetDecorated {

    /**
     * With no required flag the attribute counts as required, so parsing fails without an id.
     */
    @Attribute(name = "id")
    private String id = null;

    @Attribute(name = "languages" , required = false )
    private String languages = null;

    @Element(name = "TourMetadata")
    private TourMetadata tourMetadata = null;

    @ElementList(entry = "Asset", inline = true, name = "Asset", required = false)
    private ArrayList<Asset> assetList = new ArrayList<Asset>();

    @ElementList(entry = "Stop", inline = true, name = "Stop", required = false)
    private ArrayList<Stop> stopList = new ArrayList<Stop>();

    public Tour() {
    }

    /**
     * Copies the builder's assets and stops into this tour's own lists, so changing the builder
     * afterward does not affect it.
     */
    public Tour(final Builder builder) {
        this.id = builder.id;
        this.tourMetadata = builder.metadata;
        assetList.addAll(builder.assets);
        stopList.addAll(builder.stops);
    }

    public String getId() {
        return id;
    }

    public String getLanguages() {
        return languages;
    }

    public TourMetadata getMetadata() {
        return tourMetadata;
    }

    /**
     * Returns the live list rather than a copy; the narrower ArrayList return type still satisfies
     * the interface.
     */
    @Override
    public ArrayList<Asset> getAssets() {
        return assetList;
    }

    public ArrayList<Stop> getStops() {
        return stopList;
    }

    public static class Builder {
        private String id;
        private TourMetadata metadata;
        private List<Asset> assets = new ArrayList<Asset>();
        private List<Stop> stops = new ArrayList<Stop>();

        public static Builder tour() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withMetadata(final TourMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Each call replaces the previous asset list, so only the last call counts.
         */
        public Builder withAssets(final Asset... assets) {
            this.assets = Arrays.asList(assets);
            return this;
        }

        public Builder withStops(final Stop... stops) {
            this.stops = Arrays.asList(stops);
            return this;
        }

        public Tour build() {
            return new Tour(this);
        }
    }
}
