/*
 * Supplies two non-null metadata strings: the base URL and the tour-set id.
 */
package io.calvaza.app.mvp.repository;

import org.jetbrains.annotations.NotNull;

public interface AppMetadataRepository {

    @NotNull String getBaseUrl();

    @NotNull String getTourSetId();

}
