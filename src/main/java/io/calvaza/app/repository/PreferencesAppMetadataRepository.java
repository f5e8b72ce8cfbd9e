/*
 * Lets values stored in Preferences override app metadata, delegating to a backup
 * AppMetadataRepository for any value not stored.
 */
package io.calvaza.app.repository;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferencesAppMetadataRepository implements AppMetadataRepository {

  private @NonNull
  final Preferences preferences;

  private @NonNull
  final AppMetadataRepository backUpRepository;

  public PreferencesAppMetadataRepository(final @NonNull Preferences persit, final @NonNull AppMetadataRepository backUpRepository) {
    this.preferences = persit;
    this.backUpRepository = backUpRepository;
  }

  @Override
  @NonNull
  public String getBaseUrl() {

    final String key = "app-metadata-baseUrl";
    final String persisted = preferences.getString(key);

    // Only a missing (null) value falls through to the backup; an empty stored string is returned
    // as is.
    if (persisted == null) {
      return backUpRepository.getBaseUrl();
    } else {
      return persisted;
    }
  }

  @Override
  @NonNull
  public String getTourSetId() {

    final String key = "app-metadata-tourSetId";
    final String persisted = preferences.getString(key);

    // Same override-then-backup rule as getBaseUrl, under its own key.
    if (persisted == null) {
      return backUpRepository.getTourSetId();
    } else {
      return persisted;
    }
  }
}
