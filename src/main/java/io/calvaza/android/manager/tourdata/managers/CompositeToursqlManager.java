/*
 * Fans each ToursqlManager operation out to a list of delegate managers and combines their answers
 * into one result. Synchronise calls merge the delegates' asset streams, so assets arrive
 * interleaved in whatever order the delegates emit them. Check calls turn each delegate's Single
 * into an Observable and pass them to mergeLists, which joins every delegate's missing-asset list
 * into one list. An error from any delegate ends the combined result with that error.
 */
package io.calvaza.android.manager.tourdata.managers;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class CompositeToursqlManager implements ToursqlManager {

    @NotNull
    private final List<ToursqlManager> managers;

    /**
     * Keeps a reference to the given list rather than a copy, so the delegates called are whatever
     * that list holds when a method runs.
     */
    public CompositeToursqlManager(@NotNull List<ToursqlManager> managers) {
        this.managers = managers;
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list, so delegates are called in
     * argument order.
     */
    public static ToursqlManager compositeToursqlManager(@NotNull ToursqlManager... manager) {
        return new CompositeToursqlManager(Arrays.asList(manager));
    }
    @Override
    @NotNull
    public Single<List<MissingAsset>> checkForGlobalAssetUpdates() {
        List<Observable<List<MissingAsset>>> list = new ArrayList<>();

        for(ToursqlManager manager:managers) {
            list.add(manager.checkForGlobalAssetUpdates().toObservable());
        }

        return mergeLists(list);

    }

    @Override
    @NotNull
    public Observable<Asset> synchroniseGlobalAssets() {
        ArrayList<Observable<Asset>> list = new ArrayList<>();

        for(ToursqlManager manager:managers) {
            list.add(manager.synchroniseGlobalAssets());
        }

        return Observable.merge(list);
    }

    @Override
    @NotNull
    public Single<List<MissingAsset>> checkForTourUpdates(@NonNull String tourId) {
        List<Observable<List<MissingAsset>>> list = new ArrayList<>();

        for(ToursqlManager manager:managers) {
            list.add(manager.checkForTourUpdates(tourId).toObservable());
        }

        return mergeLists(list);

    }

    @Override
    @NotNull
    public Observable<Asset> synchroniseTourAssets(@NonNull String  tourId) {
        ArrayList<Observable<Asset>> list = new ArrayList<>();

        for(ToursqlManager manager:managers) {
            list.add(manager.synchroniseTourAssets(tourId));
        }

        return Observable.merge(list);
    }

    @Override
    @NotNull
    public Observable<Asset> synchroniseMetadataRepository(@NonNull String tourId) {
        ArrayList<Observable<Asset>> list = new ArrayList<>();

        for(ToursqlManager manager:managers) {
            list.add(manager.synchroniseMetadataRepository(tourId));
        }

        return Observable.merge(list);
    }

    /**
     * Flattens each delegate's list into single items and gathers them again with toList. For
     * example, lists [a1, a2] and [b1] give one list of three items, ordered by when each delegate
     * emitted. With no delegates, the merge completes at once and the Single still emits an empty
     * list.
     */
    private <E> Single<List<E>> mergeLists(@NotNull List<Observable<List<E>>> list) {
        return Observable
                .merge(list)
                .flatMap(new Func1<List<E>, Observable<E>>() {
                    @Override
                    public Observable<E> call(List<E> mergedAssets) {

                        return Observable.from(mergedAssets);
                    }
                })
                .toList()
                .toSingle();
    }
}
