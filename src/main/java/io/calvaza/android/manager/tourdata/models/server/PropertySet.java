/*
 * Groups Property elements under an optional name; the Property children sit directly inside the
 * element and collect into a list that starts empty.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PropertySet {

    @Attribute(name = "name" , required = false )
	private String name = null;

    @ElementList(entry = "Property", inline = true, required = false)
	private ArrayList<Property> properties = new ArrayList<Property>();

	public PropertySet() {
	}

	public PropertySet(final String name, final Property... propertys) {
		this.name = name;
		// An explicit null array, as in new PropertySet("x", (Property[]) null), leaves the list
		// empty instead of failing.
		if (propertys != null) {
			this.properties.addAll(Arrays.asList(propertys));
		}
	}

	public String getName() {
		return name;
	}

	public ArrayList<Property> getProperties() {
		return properties;
	}
}
