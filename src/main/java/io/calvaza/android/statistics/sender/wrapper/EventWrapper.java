/*
 * Stores lines of event text and hands them all back as one batch.
 */
package io.calvaza.android.statistics.sender.wrapper;

public interface EventWrapper {
    String wrap();
    void append(final String csvLine);
}
