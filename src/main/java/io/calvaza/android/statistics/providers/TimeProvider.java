/*
 * Supplies the current time as a ready-formatted string for events.
 */
package io.calvaza.android.statistics.providers;

public interface TimeProvider {
    String currentUtcTime();
}
