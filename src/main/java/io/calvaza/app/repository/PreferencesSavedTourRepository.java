/*
 * Records which tours the user has saved as one boolean preference per tour id.
 */
package io.calvaza.app.repository;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.SavedTourRepository;

import org.jetbrains.annotations.NotNull;

public class PreferencesSavedTourRepository implements SavedTourRepository {

  private static final String KEY_SAVED_TOUR = "io.calvaza.app.KEY_SAVED_TOUR-";

  @NonNull
  private final Preferences preferences;

  public PreferencesSavedTourRepository(final @NonNull Preferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public void save(@NotNull final String tourId) {
    preferences.setBoolean(keyFor(tourId), true);
  }

  @Override
  public void delete(@NotNull final String tourId) {
    // Deleting writes false rather than removing the key, and isSaved defaults to false, so a
    // deleted tour and a never-saved one read the same.
    preferences.setBoolean(keyFor(tourId), false);
  }

  @Override
  public boolean isSaved(@NotNull final String tourId) {
    return preferences.getBoolean(keyFor(tourId), false);
  }

  private String keyFor(final @NonNull String tourId) {
    // Keys are the fixed prefix plus the raw id, so tour "t1" maps to the prefix followed by "t1".
    return KEY_SAVED_TOUR + tourId;
  }
}
