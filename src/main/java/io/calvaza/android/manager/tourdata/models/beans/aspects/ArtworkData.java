/*
 * Carries thirteen optional text attributes describing an artwork, and they are fixed once an
 * instance is built. Callers get a Builder from the static artworkData() factory, chain with*
 * setters on it, and call build(). build() hands the builder to the constructor, which copies each
 * builder field into the matching final field. Any attribute may be null, including one the caller
 * never set, so readers of the getters must handle null. No value is parsed or checked, so dates
 * and dimensions stay as free text.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

import android.support.annotation.Nullable;

public class ArtworkData {

    @Nullable
    private final String title;

    @Nullable
    private final String type;

    /**
     * Kept as a String, so any date format, or a partial date, passes through without parsing.
     */
    @Nullable
    private final String creationDate;

    @Nullable
    private final String domain;

    @Nullable
    private final String subDomain;

    /**
     * Free text, with no unit or numeric structure imposed.
     */
    @Nullable
    private final String dimension;

    @Nullable
    private final String inventoryReference;

    @Nullable
    private final String acquisition;

    @Nullable
    private final String bibliography;

    @Nullable
    private final String graphicDescription;

    @Nullable
    private final String historicDescription;

    @Nullable
    private final String societyDescription;

    @Nullable
    private final String usageDescription;

    /**
     * Copies all thirteen builder fields at this moment, so later changes to the builder do not
     * reach this instance. The constructor is public and takes the builder directly, so code can
     * create an instance without calling build(). A null builder throws NullPointerException on
     * the first field read.
     */
    public ArtworkData(Builder builder) {
        this.title = builder.title;
        this.type = builder.type;
        this.creationDate = builder.creationDate;
        this.domain = builder.domain;
        this.subDomain = builder.subDomain;
        this.dimension = builder.dimension;
        this.inventoryReference = builder.inventoryReference;
        this.acquisition = builder.acquisition;
        this.bibliography = builder.bibliography;
        this.graphicDescription = builder.graphicDescription;
        this.historicDescription = builder.historicDescription;
        this.societyDescription = builder.societyDescription;
        this.usageDescription = builder.usageDescription;
    }

    /**
     * Each getter returns the stored reference as is, and a field the builder never set comes back
     * as null.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getCreationDate() {
        return creationDate;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    @Nullable
    public String getSubDomain() {
        return subDomain;
    }

    @Nullable
    public String getDimension() {
        return dimension;
    }

    @Nullable
    public String getInventoryReference() {
        return inventoryReference;
    }

    @Nullable
    public String getAcquisition() {
        return acquisition;
    }

    @Nullable
    public String getBibliography() {
        return bibliography;
    }

    @Nullable
    public String getGraphicDescription() {
        return graphicDescription;
    }

    @Nullable
    public String getHistoricDescription() {
        return historicDescription;
    }

    @Nullable
    public String getSocietyDescription() {
        return societyDescription;
    }

    @Nullable
    public String getUsageDescription() {
        return usageDescription;
    }

    /**
     * Mutable holder for the artwork fields while they are being set. Each field starts as null
     * and keeps the last value given to its setter. One builder can produce several instances,
     * each a snapshot of the fields at its build() call.
     */
    public static class Builder {

        @Nullable
        private String title;

        @Nullable
        private String type;

        @Nullable
        private String creationDate;

        @Nullable
        private String domain;

        @Nullable
        private String subDomain;

        @Nullable
        private String dimension;

        @Nullable
        private String inventoryReference;

        @Nullable
        private String acquisition;

        @Nullable
        private String bibliography;

        @Nullable
        private String graphicDescription;

        @Nullable
        private String historicDescription;

        @Nullable
        private String societyDescription;

        @Nullable
        private String usageDescription;

        /**
         * Static factory that returns a fresh builder with every field null, the same as calling
         * the implicit constructor.
         */
        public static Builder artworkData() {
            return new Builder();
        }

        /**
         * Each setter overwrites its field and returns the same builder for chaining. Passing null
         * clears a value set earlier, so withTitle("A").withTitle(null) leaves title null.
         */
        public Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder withType(@Nullable String type) {
            this.type = type;
            return this;
        }

        public Builder withCreationDate(@Nullable String creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withDomain(@Nullable String domain) {
            this.domain = domain;
            return this;
        }

        public Builder withSubDomain(@Nullable String subDomain) {
            this.subDomain = subDomain;
            return this;
        }

        public Builder withDimension(@Nullable String dimension) {
            this.dimension = dimension;
            return this;
        }

        public Builder withInventoryReference(@Nullable String inventoryReference) {
            this.inventoryReference = inventoryReference;
            return this;
        }

        public Builder withAcquisition(@Nullable String acquisition) {
            this.acquisition = acquisition;
            return this;
        }

        public Builder withBibliography(@Nullable String bibliography) {
            this.bibliography = bibliography;
            return this;
        }

        public Builder withGraphicDescription(@Nullable String graphicDescription) {
            this.graphicDescription = graphicDescription;
            return this;
        }

        public Builder withHistoricDescription(@Nullable String historicDescription) {
            this.historicDescription = historicDescription;
            return this;
        }

        public Builder withSocietyDescription(@Nullable String societyDescription) {
            this.societyDescription = societyDescription;
            return this;
        }

        public Builder withUsageDescription(@Nullable String usageDescription) {
            this.usageDescription = usageDescription;
            return this;
        }

        /**
         * Creates a new ArtworkData from the current fields. Calling it twice yields two distinct
         * objects holding the same values, and setters called afterward affect only later builds.
         */
        public ArtworkData build() {
            return new ArtworkData(this);
        }
    }
}
