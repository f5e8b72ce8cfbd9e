/*
 * Loads a fixed list of media assets and shows them with one item preselected. Each identifier is
 * resolved in turn through the tour repository, and the results are gathered into one list. The
 * view therefore gets a single displayMedias call, followed by setSelection.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.MediaView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MediaPresenter {

    @NotNull
    private final MediaView view;
    @NotNull
    private final LegacyTourRepository tourRepository;

    @NotNull
    private final List<AssetIdentifier> medias;
    /**
     * An index into the shown list, passed to the view unchanged with no range check here.
     */
    private final int selectedIndex;

    private Subscription subscription = new NoOpSubscription();

    public MediaPresenter(@NotNull MediaView view, @NotNull LegacyTourRepository tourRepository, @NotNull List<AssetIdentifier> medias, int selectedIndex) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.medias = medias;
        this.selectedIndex = selectedIndex;
    }

    public void startPresenting() {
        // concatMap resolves the identifiers one after another and keeps their order. toList emits
        // only when every lookup has completed, so a lookup that never completes means nothing is
        // shown.
        subscription = Observable.from(medias).concatMap(new Func1<AssetIdentifier, Observable<AssetMedia>>() {
            @Override
            public Observable<AssetMedia> call(AssetIdentifier identifier) {
                return tourRepository.observeAssetMedia(identifier);
            }
        }).toList().subscribe(new Action1<List<AssetMedia>>() {
            @Override
            public void call(List<AssetMedia> medias) {
                view.displayMedias(medias);
                // The selection is set after display so that the index refers to the list just
                // shown.
                view.setSelection(selectedIndex);
            }
        }, new Action1<Throwable>() {
            // Any failed lookup discards the whole list, and the view stays unchanged.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
