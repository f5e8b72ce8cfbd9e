/*
 * Contract for resolving lists of assets, either for the inventory or for one tour given by
 * tourId, with each list delivered through an Observable.
 */
package io.calvaza.android.manager.tourdata;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.util.List;

import rx.Observable;

public interface RelativeAssetsResolver {

    @NonNull
    Observable<List<Asset>> inventoryAssets();

    @NonNull
    Observable<List<Asset>> tourAssetsFor(@NonNull String tourId);
}
