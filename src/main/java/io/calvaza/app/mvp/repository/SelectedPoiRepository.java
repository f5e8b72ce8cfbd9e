/*
 * Stores and reads back one map-selected POI id, with a nullable getter and a clear call.
 */
package io.calvaza.app.mvp.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectedPoiRepository {

    void setMapSelectedPoi(@NotNull String poiId);

    @Nullable String getMapSelectedPoi();

    void clear();
}
