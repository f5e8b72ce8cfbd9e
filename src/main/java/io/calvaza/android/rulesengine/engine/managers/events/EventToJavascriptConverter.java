/*
 * Turns an Event into a JavaScript call string of the form NEW_EVENT("name", {"key": value, ...}).
 * The name and each argument key are quoted through toJsString, while argument values are appended
 * verbatim, so each value must already be valid JavaScript source text.
 */
package io.calvaza.android.rulesengine.engine.managers.events;

import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;

import java.util.Map;

public class EventToJavascriptConverter implements Converter<Event, String> {

    @Override
    public String convert(@Nullable final Event event) {
        // A null event yields null rather than a call string.
        if(event == null) return null;

        String newEventCommand = "NEW_EVENT(" + toJsString(event.getName()) + ", ";

        final Map<String, String> args = event.getArgs();
        String argsString;

        if(args.isEmpty()) {
            argsString = "{}";

        } else {
            // The single-entry branch produces the same text as the general loop, e.g. {"id": 5}
            // for key id and value 5.
            switch(args.size()) {
                case 1:
                    argsString = "{";

                    Map.Entry<String, String> next = null;

                    for(Map.Entry<String, String> entry : args.entrySet()) {
                        next = entry;
                        break;
                    }
                    // String.valueOf turns a null key into the text null before quoting.
                    argsString += (toJsString(String.valueOf(next.getKey())) + ": " + next.getValue());
                    argsString += "}";

                    break;

                default:
                    boolean isStart = true;

                    argsString = "{";

                    for(Map.Entry<String, String> entry : args.entrySet()) {
                        // The flag puts ", " before every entry except the first, so no trailing
                        // separator appears.
                        if(!isStart) {
                            argsString += ", ";

                        } else {
                            isStart = false;
                        }

                        argsString += (toJsString(String.valueOf(entry.getKey())) + ": " + entry.getValue());
                    }
                    argsString += "}";
            }
        }

        newEventCommand += argsString;
        newEventCommand += ")";

        return newEventCommand;
    }

    public static String toJsString(final String value) {
        final StringBuilder builder = new StringBuilder(value.length() + 2).append('"');
        for(int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if(c == '"' || c == '\\' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.append('"').toString();
    }

}
