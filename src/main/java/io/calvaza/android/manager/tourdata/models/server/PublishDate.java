/*
 * Maps an element with an optional timestamp attribute and character-data text; the timestamp
 * stays "0" when the attribute is absent.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class PublishDate {

	@Attribute(name = "timestamp", required = false)
	private String timestamp = "0";

	@Text(data = true, required = false)
	private String text = null; 	
    	
}
