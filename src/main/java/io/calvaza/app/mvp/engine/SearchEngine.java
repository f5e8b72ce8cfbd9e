package io.calvaza.app.mvp.engine;

import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;

public interface SearchEngine {

    /**
     * Emits lists of points of interest whose items match the text input within the given filter.
     */
    Observable<List<PoiListItem>> searchPois(@NotNull final String input, @NotNull final NodeFilter filter);
    /**
     * Resolves the id of a point of interest from an external id type and identifier.
     */
    Single<String> searchPoiIdIdentifiedBy(@NotNull final String externalIdType, @NotNull final String identifier);
}
