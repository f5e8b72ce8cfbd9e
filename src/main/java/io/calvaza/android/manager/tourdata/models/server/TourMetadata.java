/*
 * Models a tour's metadata, which is either read from XML by the Simple framework or assembled in
 * code through the nested Builder. Every element kind except LastModifiedDate is read as an inline
 * repeated list. strict=false makes the parser skip unknown elements without raising an error. The
 * Builder collects titles, descriptions, authors, app resources and property sets into its own
 * lists, and build() passes those lists to the TourMetadata(Builder) constructor.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourMetadata {

    /**
     * Because the list is inline and required=false, each Title element is read straight into this
     * list. When no Title appears, the field keeps its empty initial list rather than becoming
     * null.
     */
    @ElementList(name = "Title", entry = "Title", inline = true, required = false)
    private ArrayList<LocalizedText> titles = new ArrayList<>();

    @ElementList(name = "Description", entry = "Description", inline = true, required = false)
    private ArrayList<LocalizedText> descriptions = new ArrayList<>();

    @ElementList(name = "Author", entry = "Author", inline = true, required = false)
    private ArrayList<LocalizedText> authors = new ArrayList<>();

    @ElementList(name = "PublishDate", entry = "PublishDate", inline = true, required = false)
    private ArrayList<PublishDate> publishDates = new ArrayList<>();

    /**
     * This is a single optional element rather than a list, so it stays null when absent. The
     * Builder never sets it.
     */
    @Element(name = "LastModifiedDate", required=false)
    private PublishDate lastModifiedDate;

    @ElementList(name = "AppResource", entry = "AppResource", inline = true, required = false)
    private ArrayList<AppResource> appResources = new ArrayList<>();

    @ElementList(entry="PropertySet", inline=true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();


    public TourMetadata () {

    }

    /**
     * The builder's own lists are assigned here, not copied. Entries added to the builder after
     * build() therefore also appear in this object, and two builds from one builder share the same
     * lists. publishDates and lastModifiedDate keep their defaults: an empty list and null.
     */
    public TourMetadata (Builder builder) {
        this.titles = builder.titles;
        this.descriptions = builder.descriptions;
        this.authors = builder.authors;
        this.appResources = builder.appResources;
        this.propertySetList = builder.propertySetList;
    }

    public ArrayList<LocalizedText> getTitles() {
        return titles;
    }

    public ArrayList<LocalizedText> getDescriptions() {
        return descriptions;
    }

    public ArrayList<PropertySet> getPropertySets(){
        return propertySetList;
    }

    public ArrayList<AppResource> getAppResources () {
        return this.appResources;
    }

    public ArrayList<LocalizedText> getAuthors() {
        return authors;
    }

    public static class Builder {
        private final ArrayList<LocalizedText> titles = new ArrayList<>();
        private final ArrayList<LocalizedText> descriptions = new ArrayList<>();
        private final ArrayList<LocalizedText> authors = new ArrayList<>();
        private final ArrayList<AppResource> appResources = new ArrayList<>();
        private final ArrayList<PropertySet> propertySetList = new ArrayList<>();

        public static Builder tourMetaData () {
            return new Builder();
        }

        /**
         * LocalizedText takes the language first, so the arguments are passed in the opposite
         * order to this method's parameters. Calling it twice with the same language adds two
         * entries; nothing replaces the first.
         */
        public Builder withTitle(String title, String language) {
            titles.add(new LocalizedText(language, title));
            return this;
        }

        public Builder withDescription(String description, String language) {
            descriptions.add(new LocalizedText(language, description));
            return this;
        }

        public Builder withAuthor(String author, String language) {
            authors.add(new LocalizedText(language, author));
            return this;
        }

        public Builder withAppResources (String resourceId, String usage, String URI) {
            appResources.add(new AppResource(resourceId, usage, URI));
            return this;
        }

        /**
         * All the varargs properties go into one PropertySet with the given usage. If none are
         * passed, the set is built with an empty array.
         */
        public Builder withPropertySet (String usage, Property ... properties) {
            propertySetList.add(new PropertySet(usage, properties));
            return this;
        }

        public TourMetadata build(){
            return new TourMetadata(this);
        }
    }
}
