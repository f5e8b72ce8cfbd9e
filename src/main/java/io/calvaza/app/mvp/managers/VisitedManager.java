/*
 * Records whether POIs have been visited, by id, and offers a clear operation.
 */
package io.calvaza.app.mvp.managers;

import org.jetbrains.annotations.NotNull;

public interface VisitedManager {

  boolean isVisited(@NotNull String poiId);

  void setVisited(@NotNull String poiId);

  void clear();
}
