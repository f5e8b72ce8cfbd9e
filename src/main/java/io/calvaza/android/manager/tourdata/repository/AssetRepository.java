/*
 * Declares asset lookups returning RxJava Singles: either one asset by id, or the assets linked to
 * a related id for a given usage and language.
 */
package io.calvaza.android.manager.tourdata.repository;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface AssetRepository {
    @NotNull Single<Asset> assetById(@NotNull final String id);
    @NotNull Single<List<Asset>> assetByRelation(@NotNull final String id,@NotNull final String usage, @NotNull final String language);
}
