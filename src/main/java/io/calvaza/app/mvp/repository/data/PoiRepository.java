/*
 * Fetches points of interest as RxJava Singles. It returns basic lists for one tour narrowed by a
 * NodeFilter, one POI by id in basic or detailed form, bookmarks, and live-translate server info.
 */
package io.calvaza.app.mvp.repository.data;

import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.LiveServerInfo;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface PoiRepository {

    @NotNull Single<List<BasicPoi>> all(@NotNull String tourId, @NotNull NodeFilter filter);

    @NotNull Single<BasicPoi> get(@NotNull String poiId);

    @NotNull Single<DetailedPoi> details(@NotNull String poiId);

    @NotNull Single<List<BasicPoi>> bookmarks();

    /**
     * Takes a plain id rather than the poiId used by the other lookups.
     */
    @NotNull Single<LiveServerInfo> getLiveTranslateInfo(@NotNull String id);

}
