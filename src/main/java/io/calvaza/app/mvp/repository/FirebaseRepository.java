/*
 * Resolves screen names for points of interest and for assets as RxJava Singles.
 */
package io.calvaza.app.mvp.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;

public interface FirebaseRepository {

    /**
     * Both lookups may return null instead of a Single, so check the result before subscribing.
     */
    @Nullable Single<String> screenNameForPoi(@NotNull String poiId);

    @Nullable Single<String> screenNameForAsset(@NotNull String assetId);
}
