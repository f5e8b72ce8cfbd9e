/*
 * Implements every ToursqlManager operation as a no-op: the check methods succeed with an empty
 * list and the synchronise methods complete without emitting. Subclasses such as MapToursqlManager
 * override only the operations they handle and inherit these empty results for the rest.
 */
package io.calvaza.android.manager.tourdata.managers;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;

public class NoOpToursqlManager implements ToursqlManager {

        @NotNull
        @Override
        public Single<List<MissingAsset>> checkForGlobalAssetUpdates() {
            // Returning an empty list rather than an error means CompositeToursqlManager can merge
            // this result without changing the combined list.
            return Single.just(Collections.<MissingAsset>emptyList());
        }

        @NotNull
        @Override
        public Observable<Asset> synchroniseGlobalAssets() {
            return Observable.empty();
        }

        @Override
        public @NotNull
        Single<List<MissingAsset>> checkForTourUpdates(@NonNull String tourId) {
            return Single.just(Collections.<MissingAsset>emptyList());
        }

        @NotNull
        @Override
        public Observable<Asset> synchroniseTourAssets(@NonNull String tourId) {
            return Observable.empty();
        }

        @NotNull
        @Override
        public Observable<Asset> synchroniseMetadataRepository(@NonNull String tourId) {
            return Observable.empty();
        }
}
