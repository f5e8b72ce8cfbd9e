/*
 * Per-tour setting that tells whether the POI navigation footer is hidden.
 */
package io.calvaza.app.mvp.managers;

import org.jetbrains.annotations.NotNull;

public interface TourConfigurationManager {

  boolean hidePoiNavigationFooter(@NotNull String tourId);
}
