/*
 * Supplies app metadata straight from the Calvaza manifest: the base URL, normalised to end in a
 * slash, and the tour set id taken from the manifest's inventory id.
 */
package io.calvaza.app.repository;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.app.mvp.repository.AppMetadataRepository;

public class DefaultAppMetadataRepository implements AppMetadataRepository {

  private @NonNull
  final CalvazaUiRetriever uiRetriever;

  public DefaultAppMetadataRepository(final @NonNull CalvazaUiRetriever uiRetriever) {
    this.uiRetriever = uiRetriever;
  }

  @Override
  @NonNull
  public String getBaseUrl() {
    final String baseUrl = CalvazaManifest.getManifestExtractor().baseUrl();

    // A null or empty manifest value falls back to a fixed default; otherwise a slash is added
    // only if missing, so "a/api" becomes "a/api/" while "a/api/" is returned unchanged.
    if (StringUtils.isEmptyOrNull(baseUrl)) {
      return "http://api.service.example/";
    } else if (baseUrl.endsWith("/")) {
      return baseUrl;
    } else {
      return baseUrl + "/";
    }
  }

  @Override
  @NonNull
  public String getTourSetId() {
    return CalvazaManifest.getManifestExtractor().inventoryId();
  }
}
