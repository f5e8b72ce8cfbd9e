package io.calvaza.android.statistics.activities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for activities. Add this annotation to activities for automatic generating screen events.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WithScreenEvent {
    /**
     * Must be non-empty; an empty name disables screen events for the annotated activity.
     */
    String screenName();
}
