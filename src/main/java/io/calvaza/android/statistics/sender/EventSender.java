/*
 * Runs one send round; callers loop while it returns true.
 */
package io.calvaza.android.statistics.sender;

public interface EventSender {
    boolean send();
}
