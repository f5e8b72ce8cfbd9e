/*
 * Lets tour data update an item only when the caller forces it or the tour is already saved in the
 * repository.
 */
package io.calvaza.app.deciders;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.app.mvp.repository.SavedTourRepository;

public class SavedTourRepositoryUpdateDecider implements ItemUpdateDecider {

    @NonNull private final SavedTourRepository savedTourRepository;

    public SavedTourRepositoryUpdateDecider(@NonNull SavedTourRepository savedTourRepository) {
        this.savedTourRepository = savedTourRepository;
    }

    @Override
    public boolean shouldUpdate(boolean force, @NonNull String tourId) {
        // Short-circuit evaluation means the repository is not consulted when force is true.
        return force || savedTourRepository.isSaved(tourId);
    }
}
