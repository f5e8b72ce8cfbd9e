package io.calvaza.app.mvp.engine;

import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;

public interface SearchEngine {

    /**
     * Emits lists of the given tour's points of interest that match the given filter.
     */
    Observable<List<PoiListItem>> searchPois(@NotNull final String tourId, @NotNull final NodeFilter filter);
    /**
     * Resolves the id of the point of interest with the given identifier, if it belongs to the
     * given tour.
     */
    Single<String> searchPoiIdIdentifiedBy(@NotNull final String tourId, @NotNull final String identifier);
}
