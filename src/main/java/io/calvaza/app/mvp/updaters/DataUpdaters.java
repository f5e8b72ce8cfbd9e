package io.calvaza.app.mvp.updaters;

import org.jetbrains.annotations.NotNull;

/**
 * This interface is used to filter what data refresh process is initiated depending of the current context
 * (e.g POIs when doing a Tour list update)
 */
public interface DataUpdaters {

    /**
     * Requests a full refresh of all TourSet data
     */
    void updateTourSet();

    /**
     * Requests a full refresh of all data for a Tour
     */
    void updateTour(@NotNull String tourId);

}
