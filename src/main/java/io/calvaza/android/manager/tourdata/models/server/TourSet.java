/*
 * Represents a tour set read from XML, which holds references to TourML documents and the assets
 * attached to the set. The nested Builder can only fill in the assets and TourML references. The
 * languages attribute, the metadata and the property sets are set only by XML parsing.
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
public class TourSet implements AssetDecorated {

    @Attribute(name = "languages", required = false)
    private String languages = null;

    @Element(name = "TourSetMetadata", required = false)
    private TourSetMetadata tourSetMetadata = null;

    @ElementList(inline = true, entry = "TourMLRef", required = false)
    private ArrayList<TourMLRef> tourMLRefList = new ArrayList<>();

    @ElementList(inline = true, entry = "Asset", required = false)
    private ArrayList<Asset> assetList = new ArrayList<>();

    @ElementList(inline=true, entry="PropertySet", required = false)
    @Deprecated
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();

    public TourSet () {

    }

    /**
     * The builder's lists are copied into this object's own ArrayLists. The resulting lists can
     * still grow, even though the builder holds fixed-size Arrays.asList views.
     */
    public TourSet (Builder builder) {
        this.assetList.addAll(builder.assets);
        this.tourMLRefList.addAll(builder.tourmls);
    }

    @Override
    public List<Asset> getAssets() {
        return this.assetList;
    }

    public List<TourMLRef> getTourml () {
        return this.tourMLRefList;
    }

    public static class Builder {

        private List<Asset> assets = new ArrayList<>();

        private List<TourMLRef> tourmls = new ArrayList<>();

        public static Builder tourSet () {
            return new Builder();
        }

        /**
         * This replaces the list rather than appending to it. Calling it twice keeps only the
         * second call's assets, and calling it with no arguments sets an empty list. withTourml
         * behaves the same way.
         */
        public Builder withAssets (Asset ... assets) {
            this.assets = Arrays.asList(assets);
            return this;
        }

        public Builder withTourml (TourMLRef ... tourmls) {
            this.tourmls = Arrays.asList(tourmls);
            return this;
        }

        public TourSet build () {
            return new TourSet(this);
        }

    }

}
