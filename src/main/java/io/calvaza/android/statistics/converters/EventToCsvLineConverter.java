/*
 * Writes an event's ten fixed fields in a set order, joined by commas, followed by one extra
 * column for each event attribute.
 */
package io.calvaza.android.statistics.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.statistics.model.Event;

/**
 * Converts an event to a csv line
 */
public class EventToCsvLineConverter implements Converter<Event, String> {

    private final static String SEPARATOR = ",";

    @Override
    public String convert(Event event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.getLogVersion());
        builder.append(SEPARATOR);
        builder.append(event.getTimestamp());
        builder.append(SEPARATOR);
        builder.append(event.getApplicationId());
        builder.append(SEPARATOR);
        builder.append(event.getApplicationVersion());
        builder.append(SEPARATOR);
        builder.append(event.getDeviceUid());
        builder.append(SEPARATOR);
        builder.append(event.getDeviceUa());
        builder.append(SEPARATOR);
        builder.append(event.getSystemUserUid());
        builder.append(SEPARATOR);
        builder.append(event.getCalvazaUserUid());
        builder.append(SEPARATOR);
        builder.append(event.getScreenId());
        builder.append(SEPARATOR);
        builder.append(event.getScreenEvent());
        // With no attributes the line has ten columns and nine commas; with attributes "a" and "b"
        // it ends in ",a,b". Values are written without quoting or escaping, and StringBuilder
        // writes a null field as the text null.
        for (String attribute : event.getEventAttributes()) {
            builder.append(SEPARATOR);
            builder.append(attribute);
        }
        return builder.toString();
    }
}
