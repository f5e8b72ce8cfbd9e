package io.calvaza.app.mvp.repository.data;

import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface MapRepository {

    @NotNull Single<List<TileMap>> allMaps();

    /**
     * Items are limited both to the given tour and by the filter.
     */
    @NotNull Single<List<PoiMapItem>> mapItems(@NotNull String tourId, @NotNull NodeFilter filter);

    /**
     * Bookmarks take no filter and span every map.
     */
    @NotNull Single<List<PoiMapItem>> mapBookmarks();
}
