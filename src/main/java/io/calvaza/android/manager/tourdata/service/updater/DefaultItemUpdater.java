/*
 * Checks one tour or tour set for missing data and, when assets are missing, downloads them while
 * reporting start, per-asset progress, completion or error to an UpdateServiceListener. update
 * first asks the ItemUpdateDecider, then fetches a RemoteItem from the RemoteItemProvider and
 * chains its checkForUpdates and downloadAssets streams. Downloaded server assets are rebuilt as
 * bean Assets before they are reported. The decider refusing, nothing to download, a finished
 * download and an error each end in a call to updateService.shouldStop().
 */
package io.calvaza.android.manager.tourdata.service.updater;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.RemoteItemProvider;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefaultItemUpdater implements ItemUpdater {

    @NonNull private final ItemUpdateDecider itemUpdateDecider;
    @NonNull private final RemoteItemProvider remoteItemProvider;
    @NonNull private final UpdateServiceListener listener;

    public DefaultItemUpdater(@NonNull ItemUpdateDecider itemUpdateDecider, @NonNull RemoteItemProvider remoteItemProvider, @NonNull UpdateServiceListener listener) {
        this.itemUpdateDecider = itemUpdateDecider;
        this.remoteItemProvider = remoteItemProvider;
        this.listener = listener;
    }

    @Override public void update(@NonNull final AbstractUpdateService updateService, final boolean isTourSet, @NonNull final String itemId)
    {
        if (itemUpdateDecider.shouldUpdate(isTourSet, itemId)) {
            RemoteItem remoteItem = remoteItemProvider.get(isTourSet, itemId);
            // The returned Subscription is not kept, so nothing here cancels the chain once it
            // starts; all work happens in the side-effect callbacks below.
            remoteItem.checkForUpdates()
                    .filter(new Func1<MissingData, Boolean>() {
                        @Override public Boolean call(MissingData missingData) {
                            // Results that lack only metadata are dropped, so they start no
                            // download; if every result is dropped, the chain falls through to the
                            // switchIfEmpty branch.
                            return !missingData.isOnlyMetadata();
                        }
                    })
                    .flatMap(new Func1<MissingData, Observable<Asset>>() {
                        @Override public Observable<Asset> call(MissingData missingData) {
                            // The reported total is the size of the missing-asset list, e.g. 4
                            // missing assets give onUpdateStarted(..., 4) before any progress
                            // call.
                            listener.onUpdateStarted(updateService,isTourSet, itemId, missingData.getMissingAssets().size());

                            return remoteItem.downloadAssets().doOnCompleted(new Action0() {
                                @Override public void call() {
                                    // The service is told to stop before the listener receives
                                    // onUpdateCompleted.
                                    updateService.shouldStop();
                                    listener.onUpdateCompleted(updateService,isTourSet,itemId);
                                }
                            }).doOnNext(new Action1<Asset>() {
                                @Override public void call(Asset asset) {
                                    // Each server Asset is copied into a bean Asset whose original
                                    // file carries the source size, format, MD5 and URI (as its
                                    // path), tagged with the transformation "original".
                                    listener.onUpdateProgress(updateService,
                                            isTourSet,
                                            itemId,
                                            io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder.asset()
                                                    .withId(asset.getId())
                                                    .withOriginalFile(AssetFile.Builder.assetFile()
                                                            .withSize(asset.getSource().getSize())
                                                            .withFormat(asset.getSource().getFormat())
                                                            .withMd5(asset.getSource().getMd5())
                                                            .withPath(asset.getSource().getUri())
                                                            .withTransformation("original")
                                                            .build())
                                                    .build());

                                }
                            });
                        }
                    })
                    .switchIfEmpty(
                            Observable.<Asset>empty().doOnCompleted(new Action0() {
                                @Override public void call() {
                                    // Used whenever the whole chain emits no asset: nothing needs
                                    // updating, every result is metadata-only, or a download
                                    // completes without emitting (then shouldStop runs a second
                                    // time, after onUpdateCompleted).
                                    updateService.shouldStop();
                                }
                            })
                    )
                    .subscribe(new Action1<Asset>() {
                        // Does nothing because progress is already reported in doOnNext above.
                        @Override public void call(Asset asset) {

                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            // Errors from either the check or the download end here; the service
                            // is stopped before the listener gets the throwable.
                            updateService.shouldStop();
                            listener.onUpdateError(updateService, isTourSet, itemId, throwable);
                        }
                    });
        }
        else{
            updateService.shouldStop();
        }
    }
}
