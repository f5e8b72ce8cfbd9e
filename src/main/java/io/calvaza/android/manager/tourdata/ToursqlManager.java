/*
 * Declares an RxJava contract for tour data, with no implementation here: two checks emit a single
 * list of MissingAsset records, and three sync methods stream Asset values, either for one tour id
 * or for global assets.
 */
package io.calvaza.android.manager.tourdata;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;

public interface ToursqlManager {

    /**
     * The NotNull annotations declare that each method returns a Single or Observable rather than
     * null; results arrive through that stream.
     */
    @NotNull
    Single<List<MissingAsset>> checkForGlobalAssetUpdates();

    @NotNull
    Single<List<MissingAsset>> checkForTourUpdates(@NonNull String tourId);

    @NotNull
    Observable<Asset> synchroniseMetadataRepository(@NonNull String tourId);

    @NotNull
    Observable<Asset> synchroniseTourAssets(@NonNull String tourId);

    @NotNull
    Observable<Asset> synchroniseGlobalAssets();
}
