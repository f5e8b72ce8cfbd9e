package io.calvaza.app.mvp.managers;

import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;

/**
 * Builds the maps for a tour or for bookmarks; the checks tell whether a POI appears on one of
 * them.
 */
public interface MapManager {

  @NotNull Single<List<DetailedMap>> computeBookmarks();

  @NotNull Single<List<DetailedMap>> computeMaps(@NotNull String tourId, @NotNull NodeFilter filter);

  @NotNull Single<Boolean> isOnAMap(@NotNull String tourId, @NotNull NodeFilter filter, @NotNull String poiId);

  @NotNull Single<Boolean> isOnBookmarkMap(@NotNull String poiId);

}
