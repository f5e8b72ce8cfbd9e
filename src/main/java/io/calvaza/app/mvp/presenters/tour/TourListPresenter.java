/*
 * Shows the list of tours, optionally narrowed to one tag. startPresenting subscribes to the tour
 * repository with a node filter and passes each emitted list to the view. The single subscription
 * is released by stopPresenting.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.TourListView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.functions.Action1;

public class TourListPresenter {
    @NotNull private final TourListView view;
    @NotNull private final TourRepository tourRepository;
    /**
     * May be null; it is passed unchanged to withTag, and the filter builder decides what a null
     * tag means.
     */
    @Nullable private final String tagFilter;

    private Subscription subscription = new NoOpSubscription();

    public TourListPresenter(@NotNull TourListView view,
                             @NotNull TourRepository tourRepository,
                             @Nullable String tagFilter) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.tagFilter = tagFilter;
    }

    public void startPresenting() {
        // Each emission replaces the items shown, so later repository emissions refresh the list
        // while the subscription is active.
        subscription = tourRepository.all(NodeFilter.Builder.nodeFilter()
                .withTag(tagFilter)
                .build())
                .subscribe(new Action1<List<BasicTour>>() {
                    @Override
                    public void call(List<BasicTour> tourSummaries) {
                        view.displayItems(tourSummaries);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
