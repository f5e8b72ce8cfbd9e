/*
 * Updates either the global asset set or one tour's assets through a ToursqlManager, reporting to
 * an UpdateServiceListener. update consults the ItemUpdateDecider, picks the global or per-tour
 * check and synchronise streams, and hands both to generalUpdate. generalUpdate reads the list of
 * missing assets and subscribes to the synchronise stream only when that list is non-empty,
 * forwarding each synchronised asset as progress. Skipping, having nothing to update, finishing
 * and failing each end with updateService.shouldStop().
 */
package io.calvaza.android.manager.tourdata.service.updater;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ToursqlItemUpdater implements ItemUpdater {
    @NonNull private final ItemUpdateDecider itemUpdateDecider;
    @NonNull private final ToursqlManager toursqlManager;
    @NonNull private final UpdateServiceListener listener;

    public ToursqlItemUpdater(@NonNull ItemUpdateDecider itemUpdateDecider,
                              @NonNull ToursqlManager toursqlManager,
                              @NonNull UpdateServiceListener listener
    ) {
        this.itemUpdateDecider = itemUpdateDecider;
        this.toursqlManager = toursqlManager;
        this.listener = listener;
    }

    @Override public void update(final @NonNull AbstractUpdateService updateService , final boolean isTourSet, final @NonNull String itemId) {
        if (itemUpdateDecider.shouldUpdate(isTourSet, itemId))
        {
            // For a tour set the itemId is not passed to the manager; the global asset calls are
            // used and itemId appears only in listener callbacks.
            if (isTourSet) {
                generalUpdate(updateService,
                        itemId,
                        true,
                        toursqlManager.checkForGlobalAssetUpdates(),
                        toursqlManager.synchroniseGlobalAssets()
                        );
            }
            else {
                // Both streams are obtained here, before generalUpdate runs; this code subscribes
                // to the synchronise one later, and only if assets are missing.
                generalUpdate(updateService,
                        itemId,
                        false,
                        toursqlManager.checkForTourUpdates(itemId),
                        toursqlManager.synchroniseTourAssets(itemId)
                        );
            }
        }
        else{
            updateService.shouldStop();
        }
    }

    /**
     * Parameter order is itemId then isTourSet, the reverse of update's signature.
     */
    private void generalUpdate(final @NonNull AbstractUpdateService updateService , final @NonNull String itemId, final boolean isTourSet, Single<List<MissingAsset>> single, final Observable<Asset> synchroniseObservable) {
        single.toObservable()
                .flatMap(new Func1<List<MissingAsset>, Observable<Asset>>() {
                    @Override public Observable<Asset> call(List<MissingAsset> missingAssets) {
                        // An empty list maps to an empty stream, so no start, progress or
                        // completion callback fires and the switchIfEmpty branch stops the
                        // service. Example: zero missing assets give only shouldStop; three give
                        // onUpdateStarted with 3, then one progress call per asset the synchronise
                        // stream emits.
                        if (missingAssets.isEmpty()) {
                            return Observable.empty();
                        }

                        listener.onUpdateStarted(updateService, isTourSet, itemId, missingAssets.size());

                        return synchroniseObservable.doOnCompleted(new Action0() {
                            @Override public void call() {
                                // The service is stopped before onUpdateCompleted is sent.
                                updateService.shouldStop();
                                listener.onUpdateCompleted(updateService,isTourSet,itemId);

                            }
                        }).doOnNext(new Action1<Asset>() {
                            @Override
                            public void call(Asset asset) {
                                listener.onUpdateProgress(updateService,
                                        isTourSet,
                                        itemId,
                                        asset);
                            }
                        });
                    }
                })
                .switchIfEmpty(
                        Observable.<Asset>empty().doOnCompleted(new Action0() {
                            @Override public void call() {
                                // Runs whenever nothing is emitted overall, which also covers a
                                // synchronise stream that completes empty; in that case shouldStop
                                // is called twice.
                                updateService.shouldStop();
                            }
                        })
                )
                .subscribe(new Action1<Asset>() {
                    @Override public void call(Asset asset) {

                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Errors from either the missing-asset check or the synchronise stream
                        // arrive here; the service is stopped, then the listener gets the
                        // throwable.
                        updateService.shouldStop();
                        listener.onUpdateError(updateService, isTourSet, itemId, throwable);
                    }
                });
    }
}
