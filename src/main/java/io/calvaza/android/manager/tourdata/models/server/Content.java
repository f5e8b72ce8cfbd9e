/*
 * Maps a Content XML element: required format and lastModified attributes, plus any number of
 * PropertySet children listed inline with no wrapping element, collected in a list that starts
 * empty.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Content {



	@Attribute(name = "format", required = true)
	private String format = null;
	
	@Attribute(name = "lastModified", required = true)
	private String lastModified = null;
	
	@ElementList(entry = "PropertySet", inline = true, required = false)
	private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();
	

}
