/*
 * Narrows both asset lists of a wrapped RelativeAssetsResolver to the assets the predicate
 * accepts. Each list from the inner resolver is split into single assets, filtered, then gathered
 * back into one list.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.predicates.IsAssetUsedAsMapPredicate;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class FilteringRelativeAssetsResolver implements RelativeAssetsResolver {

    @NotNull private final RelativeAssetsResolver innerResolver;
    @NotNull private final Predicate<Asset> assetPredicate;

    /**
     * Only an IsAssetUsedAsMapPredicate is accepted here, though the field holds it as a general
     * Predicate.
     */
    public FilteringRelativeAssetsResolver(@NotNull RelativeAssetsResolver innerResolver,
                                           @NotNull IsAssetUsedAsMapPredicate assetPredicate) {
        this.innerResolver = innerResolver;
        this.assetPredicate = assetPredicate;
    }

    @NonNull @Override public Observable<List<Asset>> inventoryAssets() {
        // concatMap handles each emitted list in turn, so asset order is kept. toList emits one
        // list only after the source completes, and an empty source gives an empty list.
        return innerResolver.inventoryAssets()
                .concatMap(FuncInjector.<Asset>split())
                .filter(FuncInjector.fromPredicate(assetPredicate))
                .toList();
    }

    @NonNull @Override public Observable<List<Asset>> tourAssetsFor(@NonNull String tourId) {
        return innerResolver.tourAssetsFor(tourId)
                .concatMap(FuncInjector.<Asset>split())
                .filter(FuncInjector.fromPredicate(assetPredicate))
                .toList();
    }
}
