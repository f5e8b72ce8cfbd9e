/*
 * Carries an event name and string arguments. Every constructor and every static event() factory
 * leads into the String-and-map constructor, and an EventName is reduced to its getName() string
 * on the way.
 */
package io.calvaza.android.rulesengine.engine.managers.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.EventName;

import java.util.HashMap;
import java.util.Map;

public class Event {

    @NonNull private final String name;
    /**
     * The map always belongs to this event: supplied args are copied into it, and null leaves it
     * empty, so getArgs() never returns null.
     */
    @NonNull private final Map<String, String> args = new HashMap<>();

    public Event(@NonNull final EventName name) {
        this(name.getName(), null);
    }

    public Event(@NonNull final EventName name, @Nullable final Map<String, String> args) {
        this(name.getName(), args);
    }

    public Event(@NonNull final String name) {
        this(name, null);
    }

    public Event(@NonNull final String name, @Nullable final Map<String, String> args) {
        this.name = name;
        if(args != null) this.args.putAll(args);
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Map<String, String> getArgs() {
        // Returns the internal map itself, so a caller's changes alter this event's arguments,
        // including changes to entries copied from the map passed to the constructor.
        return args;
    }

    @NonNull
    public static Event event(@NonNull final EventName name) {
        return new Event(name);
    }

    @NonNull
    public static Event event(@NonNull final EventName name, @Nullable final Map<String, String> args) {
        return new Event(name, args);
    }

    @NonNull
    public static Event event(@NonNull final String name, @Nullable final Map<String, String> args) {
        return new Event(name, args);
    }

    @NonNull
    public static Event event(@NonNull final String name) {
        return new Event(name);
    }

}
