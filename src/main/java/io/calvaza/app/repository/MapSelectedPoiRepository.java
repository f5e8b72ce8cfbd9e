/*
 * Remembers the POI selected on the map by keeping its id in Preferences under one fixed key,
 * which set writes, get reads and clear deletes; get may return null when no id has been stored.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.SelectedPoiRepository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MapSelectedPoiRepository implements SelectedPoiRepository {

  private static final String kPOI_ID = "mapSelectedPoiId";

  @NotNull
  private final Preferences preferences;

  public MapSelectedPoiRepository(@NotNull final Preferences preferences) {
    this.preferences = preferences;
  }

  @Nullable
  @Override
  public String getMapSelectedPoi() {
    return preferences.getString(kPOI_ID);
  }

  @Override
  public void setMapSelectedPoi(@NotNull final String poiId) {
    preferences.setString(kPOI_ID, poiId);
  }

  @Override
  public void clear() {
    preferences.delete(kPOI_ID);
  }
}
