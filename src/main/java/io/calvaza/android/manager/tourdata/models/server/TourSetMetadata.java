/*
 * Holds a tour set's metadata block as parsed from XML: titles, descriptions, publish and
 * last-modified dates, property sets and app resources. Fields whose element is absent from the
 * XML keep their initial values.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourSetMetadata {

    @ElementList(name = "Title", entry = "Title", inline = true, required = false)
    private ArrayList<LocalizedText> titles = null;

    @ElementList(name = "Description", entry = "Description", inline = true, required = false)
    private ArrayList<LocalizedText> descriptions = null;

    @Element(name = "PublishDate", required = false)
    private PublishDate publishDate = null;

    @Element(name = "LastModifiedDate", required = false)
    private PublishDate lastModifiedDate = null;

    /**
     * Unlike the other lists in this class, this one starts empty rather than null. A tour set
     * with no PropertySet elements therefore yields an empty list here, while the missing titles,
     * descriptions and app resources stay null.
     */
    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();

    @ElementList(entry = "AppResource", inline = true, required = false)
    private ArrayList<AppResource> appResourceList = null;

}
