/*
 * Posts a block of event text and returns whether delivery succeeded.
 */
package io.calvaza.android.statistics.sender.http;

public interface HttpEventClient {
    boolean post(String events);
}
