package io.calvaza.app.repository;

import android.text.TextUtils;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.VisitedRepository;

import org.jetbrains.annotations.NotNull;

/**
 * Stores visited POI ids in one preference string, each id followed by a semicolon, e.g. "a;b;".
 */
public class VisitedPoiRepository implements VisitedRepository {

  @NotNull
  private static final String kVISITED_POIS = "visitedPois";

  @NotNull
  private Preferences preferences;

  public VisitedPoiRepository(@NotNull final Preferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public void setVisited(@NotNull final String poiId) {
    String visitedPois = preferences.getString(kVISITED_POIS);

    StringBuilder stringBuilder;

    if (TextUtils.isEmpty(visitedPois)) {
      stringBuilder = new StringBuilder(poiId).append(";");
    } else {
      stringBuilder = new StringBuilder(visitedPois);
      // This matches whole ids, so an id contained in a longer id already stored is still appended.
      int index = (";" + visitedPois).indexOf(";" + poiId + ";");
      if (index == -1) {
        stringBuilder.append(poiId).append(";");
      }
    }
    preferences.setString(kVISITED_POIS, stringBuilder.toString());
  }

  @Override
  public boolean isVisited(@NotNull final String poiId) {
    String visitedPois = preferences.getString(kVISITED_POIS);
    // Also a whole-id test, so it agrees with setVisited on ids that overlap.
    return visitedPois != null && (";" + visitedPois).contains(";" + poiId + ";");
  }

  @Override
  public void clear() {
    preferences.remove(kVISITED_POIS);
  }
}
