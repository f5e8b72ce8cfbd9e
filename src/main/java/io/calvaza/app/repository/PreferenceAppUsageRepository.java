/*
 * Tracks whether the app has been launched before through a single boolean preference.
 */
package io.calvaza.app.repository;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.AppUsageRepository;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferenceAppUsageRepository implements AppUsageRepository {

  @NonNull
  private final Preferences preferences;

  public PreferenceAppUsageRepository(final @NonNull Preferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public boolean isFirstLaunch() {
    // The flag defaults to false when absent, so this reports a first launch until flagAsLaunched
    // has stored true.
    return !preferences.getBoolean("app-has-been-launched", false);
  }

  @Override
  public void flagAsLaunched(){
    preferences.setBoolean("app-has-been-launched", true);
  }
}
