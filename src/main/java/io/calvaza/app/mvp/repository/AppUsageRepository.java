/*
 * Declares a first-launch check and a call that flags the app as launched.
 */
package io.calvaza.app.mvp.repository;

public interface AppUsageRepository {

    boolean isFirstLaunch();

    void flagAsLaunched();
}
