/*
 * Stores one MD5 value per asset, keyed by both usage and asset id, so one asset id can carry a
 * separate hash for each usage. getMd5 may return null.
 */
package io.calvaza.android.manager.tourdata.persistence;

import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.Usage;

import org.jetbrains.annotations.NotNull;

public interface AssetMetadataRepository {

    void putMd5 (@NotNull Usage usage, @NotNull String assetId, @NotNull String md5);

    @Nullable
    String getMd5(@NotNull Usage usage, @NotNull String assetId);

    void clear();
}
