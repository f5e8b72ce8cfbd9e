/*
 * Maps a reference to a tour document: required id and uri attributes, optional lastModified and
 * lang, and inline PropertySet children. The Builder sets id, uri and property sets; the other two
 * attributes come only from parsing.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourMLRef {

    /**
     * Both id and uri default to required, so parsing fails if either is missing.
     */
    @Attribute(name="id")
    private String id = null;

    @Attribute(name="uri")
    private String uri = null;

    @Attribute(name="lastModified" , required = false )
    private String  lastModified = null;

    @Attribute(name="lang" , required = false )
    private String  lang = null;

    @ElementList(entry = "PropertySet" , inline=true , required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

    public TourMLRef(){}

    /**
     * The builder's path becomes uri. The property-set list is taken by reference, so a later
     * withPropertySets call on the same builder clears and refills the list of every ref it has
     * already built.
     */
    public TourMLRef(final Builder builder) {
        this.id = builder.id;
        this.uri = builder.path;
        this.propertySetList = builder.propertySets;
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public ArrayList<PropertySet> getPropertySetList() {
        return propertySetList;
    }

    public static class Builder {
        private String id;
        private String path;
        private final ArrayList<PropertySet> propertySets = new ArrayList<PropertySet>();
        private ArrayList<PropertySet> propertySetList;

        public static Builder tourmlRef() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withPath(final String path) {
            this.path = path;
            return this;
        }

        /**
         * Clears before adding, so each call replaces the earlier sets; no arguments or a null
         * array leave the list empty.
         */
        public Builder withPropertySets(final PropertySet... sets) {
            propertySets.clear();
            if (sets != null) {
                propertySets.addAll(Arrays.asList(sets));
            }
            return this;
        }

        public TourMLRef build() {
            return new TourMLRef(this);
        }


    }
}
