/*
 * Shows the maps of a tour or of the bookmarks and keeps a focused point of interest in step
 * between the map and its list. startPresenting loads the header and clears the stored selection,
 * while presentMap separately computes the maps and displays the one containing focusedPoiId, or
 * else the first. Once the view reports the map ready, onMapReady applies the initial focus and
 * any stored selection, each only once. Selections made on the map or list are written to
 * SelectedPoiRepository, and currentMapId records which map is on screen so selectMap can skip
 * redrawing it.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.repository.SelectedPoiRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.PoiMapView;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;
import rx.Subscription;
import rx.functions.Action1;

public class PoiMapPresenter {
    @NotNull private final PoiMapView view;
    @NotNull private final TourRepository tourRepository;
    @NotNull private final MapManager mapManagers;
    @NotNull private final UnitDescriptor descriptor;
    @NotNull private final NodeFilter nodeFilter;
    /**
     * Point to focus when the map first becomes ready; null means no initial focus.
     */
    @Nullable private final String focusedPoiId;
    @Nullable private String currentMapId;
    @NotNull private final SelectedPoiRepository selectedPoiRepository;
    /**
     * Guard flags so onMapReady applies the initial focus and the stored selection at most once
     * each, even if it is called again.
     */
    private boolean hasBeenFocused;
    private boolean hasBeenSelected;

    @NotNull private Subscription headerSubscription = new NoOpSubscription();
    @NotNull private Subscription mapSubscription = new NoOpSubscription();

    public PoiMapPresenter(@NotNull PoiMapView view, @NotNull TourRepository tourRepository,
                           @NotNull MapManager mapManagers, @NotNull UnitDescriptor descriptor,
                           @NotNull NodeFilter nodeFilter, @Nullable String focusedPoiId,
                           @NotNull SelectedPoiRepository selectedPoiRepository) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.mapManagers = mapManagers;
        this.descriptor = descriptor;
        this.nodeFilter = nodeFilter;
        this.focusedPoiId = focusedPoiId;
        this.selectedPoiRepository = selectedPoiRepository;
    }

    public void startPresenting() {
        headerSubscription = displayHeader();
        selectedPoiRepository.clear();
    }

    public void presentMap() {
        mapSubscription = displayMaps();
    }

    public void onMapReady(){
        if (!hasBeenFocused && focusedPoiId != null) {
            view.focusOn(focusedPoiId);
            view.showList();
            hasBeenFocused = true;
        }

        // The stored selection is applied after the initial focus, so when both exist the view is
        // asked to focus the stored one last.
        if (!hasBeenSelected && selectedPoiRepository.getMapSelectedPoi() != null) {
            view.focusOn(selectedPoiRepository.getMapSelectedPoi());
            hasBeenSelected = true;
        }
    }

    public void stopPresenting() {
        headerSubscription.unsubscribe();
        mapSubscription.unsubscribe();
    }

    /**
     * Map taps also open the list, while list taps only move the focus; both record the point so
     * onMapReady can focus it again later.
     */
    public void selectPoiOnMap(String poiId) {
        view.focusOn(poiId);
        view.showList();
        selectedPoiRepository.setMapSelectedPoi(poiId);
    }

    public void selectPoiOnList(String poiId) {
        view.focusOn(poiId);
        selectedPoiRepository.setMapSelectedPoi(poiId);
    }

    public void clearSelection() {
        view.clearFocus();
        view.hideList();
    }

    public void selectMap(DetailedMap map) {
        // String.equals returns false against a null currentMapId, so the first selection always
        // draws; picking the map already shown does nothing.
        if (!map.getTileMap().getMapId().equals(currentMapId)) {
            currentMapId = map.getTileMap().getMapId();
            view.clearFocus();
            view.hideList();
            view.displayMap(map);
        }
    }

    @NotNull
    private Subscription displayMaps() {
        return retriever().subscribe(new Action1<List<DetailedMap>>() {
            @Override
            public void call(List<DetailedMap> maps) {
                // The selector is offered only when there is a choice, that is two or more maps.
                if (maps.size() > 1)
                    view.displaySelector(maps);

                // Example: with maps [A, B] and the focused point only on B, B is displayed and
                // currentMapId becomes B's id; with no match or no focused point, A is shown; with
                // an empty list nothing is displayed.
                DetailedMap map = mapWith(maps, focusedPoiId);
                if (map == null)
                    map = CollectionUtils.firstItemOrNull(maps);

                if (map != null) {
                    currentMapId = map.getTileMap().getMapId();
                    view.displayMap(map);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // A failed computation leaves the screen without a map.
            }
        });
    }

    @NotNull
    private Subscription displayHeader() {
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

    @Nullable
    private DetailedMap mapWith(@NotNull List<DetailedMap> maps, @Nullable String poiId) {
        // Scans maps in order and returns the first whose items include the point, so a point on
        // several maps resolves to the earliest one.
        if (poiId != null) {
            for (DetailedMap map : maps)
                for (PoiMapItem item : map.getItems())
                    if (poiId.equals(item.getPoi().getId()))
                        return map;
        }
        return null;
    }

    @NotNull
    private Single<List<DetailedMap>> retriever() {
        // Bookmark units use the bookmark maps; other types leave the switch with an empty list,
        // which displayMaps turns into no map.
        switch (descriptor.getType()) {
            case UNIT_TOUR:
                return mapManagers.computeMaps(descriptor.getTourId(), nodeFilter);

            case UNIT_BOOKMARK:
                return mapManagers.computeBookmarks();

        }
        return Single.just(Collections.emptyList());
    }
}
