/*
 * Hooks cache invalidation into the item update transaction. Begin, per-item and cancel calls do
 * nothing. Only a commit asks the TourmlsProvider to refresh, so later reads do not serve data
 * cached before the update.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.providers.TourmlsProvider;

public class RefreshingTourmlsCacheUpdater<E> implements ItemUpdater<E> {

    @NonNull
    private final TourmlsProvider tourmlsProvider;

    public RefreshingTourmlsCacheUpdater(@NonNull TourmlsProvider tourmlsProvider) {
        this.tourmlsProvider = tourmlsProvider;
    }

    @Override
    public void beginTransaction() {
        // no-op
    }

    @Override
    public void updateDataFor(E item) {
        // no-op
    }

    @Override
    public void cancelTransaction() {
        // no-op
    }

    @Override
    public void commitTransaction() {
        tourmlsProvider.refresh();
    }

}
