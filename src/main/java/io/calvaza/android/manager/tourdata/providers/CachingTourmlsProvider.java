/*
 * Parses the tour set and tour files from local storage into model objects and keeps the latest of
 * each in memory, so repeat requests skip parsing. Paths are resolved when tourset or tourml is
 * called. The cache check and the parse are deferred until subscription, so each subscriber sees
 * the cache as it is at that moment. A successful parse stores its result through doOnNext, and
 * refresh clears both cached objects so the next subscription reads the files again.
 */
package io.calvaza.android.manager.tourdata.providers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CachingTourmlsProvider implements TourmlsProvider {

    @NonNull
    private final ItemInfoProvider toursetInfoProvider;

    @NonNull
    private final ItemInfoProvider tourInfoProvider;

    /**
     * Cached tour set; null before the first emitted parse and after refresh.
     */
    @Nullable
    private TourSet tourset;

    /**
     * Only one tour is cached; it is returned only when the same tourId is asked for again, and
     * another tourId replaces it.
     */
    @Nullable
    private Tour tourml;

    /**
     * Local path the cached tour was parsed from, compared with the requested path to decide
     * whether the cache matches.
     */
    @Nullable
    private String tourmlPath;


    public CachingTourmlsProvider(@NonNull ItemInfoProvider toursetInfoProvider, @NonNull ItemInfoProvider tourInfoProvider) {
        this.toursetInfoProvider = toursetInfoProvider;
        this.tourInfoProvider = tourInfoProvider;
    }

    @Override
    public void refresh() {
        tourml = null;
        tourset = null;
    }

    @Override
    public Observable<TourSet> tourset() {
        // The tour set is located with a null item id, and its path is fixed here rather than at
        // subscription.
        final String localPath = toursetInfoProvider.localPath(null);

        return Observable.defer(new Func0<Observable<TourSet>>() {
            @Override
            public Observable<TourSet> call() {
                // Checked on each subscription, so a refresh between building and subscribing
                // still forces a fresh parse.
                if (tourset == null) {
                    return Observable.just(new File(localPath))
                            .map(FuncInjector.parse(TourSet.class))
                            .doOnNext(new Action1<TourSet>() {
                                @Override
                                public void call(TourSet incomingTourSet) {
                                    // The cache is filled only when an item is emitted, so an
                                    // error from the parse leaves it empty for the next
                                    // subscription to retry.
                                    tourset = incomingTourSet;
                                }
                            });
                } else {
                    return Observable.just(tourset);
                }
            }
        });
    }

    @Override
    public Observable<Tour> tourml(String tourId) {
        final String localPath = tourInfoProvider.localPath(tourId);

        return Observable.defer(new Func0<Observable<Tour>>() {
            @Override
            public Observable<Tour> call() {
                // A hit needs both a cached tour and an equal stored path; for example, with tour
                // A cached, asking for tour B at a different path parses B and replaces A.
                if (tourml == null || tourmlPath == null || !tourmlPath.equals(localPath)) {
                    return Observable.just(new File(localPath))
                            .map(FuncInjector.parse(Tour.class))
                            .doOnNext(new Action1<Tour>() {
                                @Override
                                public void call(Tour incomingTour) {
                                    // The path and the tour are set together, so they always
                                    // describe the same file.
                                    tourmlPath = localPath;
                                    tourml = incomingTour;
                                }
                            });
                } else {
                    return Observable.just(tourml);
                }
            }
        });
    }
}
