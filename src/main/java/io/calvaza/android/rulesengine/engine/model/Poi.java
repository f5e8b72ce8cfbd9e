/*
 * Point-of-interest record holding a pid, a title, a description, a parent flag, an ordering index
 * and lists of aspects, tags, assets and areas, all assembled through the nested Builder. The
 * constructor copies each builder list into the instance's own ArrayList. Later changes to a list
 * handed to the builder therefore do not reach the Poi, and a null list leaves an empty one.
 */
package io.calvaza.android.rulesengine.engine.model;

import java.util.ArrayList;
import java.util.List;

public class Poi {

    private final String pid;
    private final String title;
    private final String description;
    private final boolean hasParent;

    /**
     * Each list is created empty here and is never reassigned, so every list getter returns a list
     * even when the builder received none.
     */
    private final List<String> aspects = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private final List<Asset> assets = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();

    private final int index;

    private Poi(final Builder builder) {
        pid = builder.pid;
        title = builder.title;
        index = builder.index;
        description = builder.description;
        hasParent = builder.hasParent;
        // addAll copies the builder's list contents rather than keeping the builder's reference.
        // The elements themselves are shared, not duplicated.
        if (builder.assets != null) this.assets.addAll(builder.assets);
        if (builder.areas != null) this.areas.addAll(builder.areas);
        if (builder.aspects != null) this.aspects.addAll(builder.aspects);
        if (builder.tags != null) this.tags.addAll(builder.tags);
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal list, so callers can change this Poi's assets. The same holds for the
     * areas, aspects and tags getters.
     */
    public List<Asset> getAssets() {
        return assets;
    }

    public boolean hasParent() {
        return hasParent;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getIndex() {
        return index;
    }

    public static class Builder {

        private String pid;
        private String title;
        private String description;

        private List<String> aspects;
        private List<String> tags;
        private List<Asset> assets;
        private List<Area> areas;

        private boolean hasParent;

        /**
         * Defaults to 0 when withIndex is not called, just as hasParent defaults to false and the
         * strings and lists to null.
         */
        private int index;

        public static Builder poi() {
            return new Builder();
        }

        public Builder withPid(final String pid) {
            this.pid = pid;
            return this;
        }

        public Builder withIndex(final int index) {
            this.index = index;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withHasParent(final boolean hasParent) {
            this.hasParent = hasParent;
            return this;
        }

        public Builder withAssets(final List<Asset> assets) {
            this.assets = assets;
            return this;
        }

        public Builder withAreas(final List<Area> areas) {
            this.areas = areas;
            return this;
        }

        public Builder withAspects(final List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Builder withTags(final List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Poi build() {
            return new Poi(this);
        }
    }
}
