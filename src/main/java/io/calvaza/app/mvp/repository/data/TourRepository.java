/*
 * Fetches tours as RxJava Singles: a list narrowed by a NodeFilter, or one tour by id in basic or
 * detailed form.
 */
package io.calvaza.app.mvp.repository.data;

import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.bean.DetailedTour;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface TourRepository {

    @NotNull Single<List<BasicTour>> all(@NotNull NodeFilter filter);

    @NotNull Single<BasicTour> get(@NotNull String tourId);

    @NotNull Single<DetailedTour> details(@NotNull String tourId);
}
