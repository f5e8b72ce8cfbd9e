/*
 * Supplies parsed tour sets and tours as observables; refresh tells implementations to drop
 * anything they have cached.
 */
package io.calvaza.android.manager.tourdata.providers;

import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

import rx.Observable;

public interface TourmlsProvider {
    Observable<TourSet> tourset();

    Observable<Tour> tourml(String tourId);

    void refresh();
}
