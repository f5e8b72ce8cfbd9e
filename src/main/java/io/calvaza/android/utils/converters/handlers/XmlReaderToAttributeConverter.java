/*
 * Reads one named attribute of the element an XMLReader is currently parsing by reflecting into
 * its private fields theNewElement, theAtts, data and length instead of using SAX callbacks. Any
 * missing field, failed cast or null along that chain returns null.
 */
package io.calvaza.android.utils.converters.handlers;

import io.calvaza.android.common.Converter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.XMLReader;

public class XmlReaderToAttributeConverter implements Converter<XMLReader, String> {

    @NotNull
    private final String attribute;

    public XmlReaderToAttributeConverter(@NotNull String attribute) {
        this.attribute = attribute;
    }

    /**
     * Notice that this implementation digs directly into the (private) field that will store the XML element attributes.
     * Use (or really, abuse) with care.
     */
    @Override
    public String convert(XMLReader from) {
        if (from == null) {
            return null;
        }
        try {
            Field theNewElement = from.getClass().getDeclaredField("theNewElement");
            theNewElement.setAccessible(true);
            Object object = theNewElement.get(from);
            if (object == null) {
                return null;
            }
            Field theAtts = object.getClass().getDeclaredField("theAtts");
            theAtts.setAccessible(true);
            Object attributeSet = theAtts.get(object);
            Field data = attributeSet.getClass().getDeclaredField("data");
            data.setAccessible(true);
            String[] values = (String[]) data.get(attributeSet);
            Field length = attributeSet.getClass().getDeclaredField("length");
            length.setAccessible(true);
            int attributeCount = (Integer) length.get(attributeSet);
            // The data array is read as five strings per attribute, the second used as name and
            // the fifth as value: with two attributes, indexes 1 and 4 give the first pair and 6
            // and 9 the second.
            Map<String, String> attributes = new HashMap<>();
            for (int i=0; i<attributeCount; i++) {
                // A repeated name keeps the value that appears last.
                attributes.put(values[i * 5 + 1], values[i * 5 + 4]);
            }
            return attributes.get(attribute);
        } catch (Exception e) {
            return null;
        }
    }
}
