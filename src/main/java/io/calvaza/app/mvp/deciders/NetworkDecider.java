/*
 * Single query for whether a network is available, answering yes or no.
 */
package io.calvaza.app.mvp.deciders;

public interface NetworkDecider {
    boolean hasNetwork();
}
