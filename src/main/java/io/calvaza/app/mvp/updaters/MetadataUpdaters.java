package io.calvaza.app.mvp.updaters;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * This interface is used to filter what metadata refresh process is initiated depending of the current context
 * (e.g POIs when doing a Tour list update)
 */
public interface MetadataUpdaters {

    /**
     * Emits Boolean results of a tour set metadata refresh.
     */
    Observable<Boolean> updateTourSetMetadata();

    /**
     * Same as updateTourSetMetadata but limited to a single tour.
     */
    Observable<Boolean> updateTourMetadata(@NotNull String tourId);
}
