/*
 * Fills a list screen with points for either a tour or the bookmarks, chosen by the unit
 * descriptor's type. startPresenting starts three independent loads, for the header, the items and
 * the explore button, and bundles their subscriptions so stopPresenting cancels them with one
 * call. Only tours get a header. The explore button is offered only when the flag allows it and at
 * least one map can be computed for the same unit and filter.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.PoiListView;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PoiListPresenter {
    /**
     * When true, no map computation is started at all.
     */
    private final boolean shouldHideExploreButton;

    @NotNull private final PoiListView view;
    @NotNull private final TourRepository tourRepository;
    @NotNull private final PoiRepository poiRepository;
    @NotNull private final MapManager mapManagers;
    @NotNull private final NodeFilter nodeFilter;
    @NotNull private final UnitDescriptor descriptor;

    private Subscription subscription = new NoOpSubscription();
    private Subscription mapSubscription = new NoOpSubscription();

    public PoiListPresenter(@NotNull PoiListView view, @NotNull TourRepository tourRepository,
                            @NotNull PoiRepository poiRepository, @NotNull MapManager mapManagers,
                            boolean shouldHideExploreButton, @NotNull NodeFilter nodeFilter,
                            @NotNull UnitDescriptor descriptor) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.poiRepository = poiRepository;
        this.mapManagers = mapManagers;
        this.shouldHideExploreButton = shouldHideExploreButton;
        this.nodeFilter = nodeFilter;
        this.descriptor = descriptor;
    }

    public void startPresenting() {
        // CompositeSubscription groups the three, so unsubscribing this field cancels every load
        // started here.
        subscription = new CompositeSubscription(displayHeader(),
                                                 displayItems(),
                                                 displayExploreButton());
    }

    public void stopPresenting() {
        subscription.unsubscribe();
        mapSubscription.unsubscribe();
    }

    @NotNull
    private Subscription displayItems() {
        return retriever().subscribe(new Action1<List<BasicPoi>>() {
            @Override
            public void call(List<BasicPoi> items) {
                view.displayItems(items);
            }
        });
    }

    @NotNull
    private Subscription displayHeader() {
        // Bookmark and unknown types have no header, so a no-op subscription is returned and the
        // composite still receives three entries.
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return tourRepository.get(descriptor.getTourId())
                                     .subscribe(new Action1<BasicTour>() {
                                         @Override
                                         public void call(BasicTour tour) {
                                             view.displayHeader(tour.getTitle(), tour.getSubject());
                                         }
                                     });

            case UNIT_BOOKMARK:
            default:
                return new NoOpSubscription();
        }
    }

    @NotNull
    private Subscription displayExploreButton() {
        if (shouldHideExploreButton)
            return new NoOpSubscription();

        // Errors from map computation are ignored by the no-op handler and leave the button
        // hidden; an empty map list also leaves it hidden.
        return mapRetriever().subscribe(new Action1<List<DetailedMap>>() {
            @Override
            public void call(List<DetailedMap> maps) {
                if (ListUtils.isNotEmpty(maps))
                    view.displayExploreButton();
            }
        }, new NoOpAction<Throwable>());
    }

    @NotNull
    private Single<List<BasicPoi>> retriever() {
        // Tour units list their points through the node filter and bookmark units list their
        // bookmarks; any other type leaves the switch and yields an empty list.
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return poiRepository.all(descriptor.getTourId(), nodeFilter);

            case UNIT_BOOKMARK:
                return poiRepository.bookmarks();
        }
        return Single.just(Collections.emptyList());
    }

    private Single<List<DetailedMap>> mapRetriever() {
        // Mirrors retriever, so the explore button checks maps for the same unit and node filter
        // that the list uses.
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return mapManagers.computeMaps(descriptor.getTourId(), nodeFilter);

            case UNIT_BOOKMARK:
                return mapManagers.computeBookmarks();
        }
        return Single.just(Collections.emptyList());
    }
}
